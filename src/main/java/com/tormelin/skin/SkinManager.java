package com.tormelin.skin;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.tormelin.ApplicationInit;

/**
 * Looks up the colours and drawables of the app's skin by resource name, so a screen can ask for
 * "bg_sign_activity" without an R field.
 */
public final class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public int getColor(String name) {
        return res().getColor(id(name, "color"));
    }

    public ColorStateList getColorStateList(String name) {
        return res().getColorStateList(id(name, "color"));
    }

    public Drawable getDrawable(String name) {
        return res().getDrawable(id(name, "drawable"));
    }

    private static Resources res() {
        return ApplicationInit.appContext.getResources();
    }

    private static int id(String name, String type) {
        return res().getIdentifier(name, type, ApplicationInit.appContext.getPackageName());
    }
}
