/*
 * Wraps a context so that getResources always returns one DynamicResources built over the base
 * context's resources and the given source, while keeping the application's theme.
 */
package com.tormelin.resource.dynamic;

import android.content.Context;
import android.content.res.Resources;

import androidx.appcompat.view.ContextThemeWrapper;

public class StringContextWrapper extends ContextThemeWrapper {

   public final Resources resources;

    public StringContextWrapper(Context base, DynamicResourceSource source) {
        super(base, base.getApplicationInfo().theme);

        Resources originResources = base.getResources();
        this.resources = new DynamicResources(originResources, source);
    }

    @Override
    public Resources getResources() {
        return resources;
    }
}
