/*
 * Text lookups try the pack's entry of the same type and name first, falling back to the app's
 * base resources; other lookups are inherited over the base's assets and configuration.
 */
package com.tormelin.resource.dynamic;

import android.content.res.Resources;

/** App resources whose texts are taken from the pack when it has them. */
public final class DynamicResources extends Resources {
    private final Resources base;
    private final DynamicResourceSource source;

    @SuppressWarnings("deprecation")
    public DynamicResources(Resources base, DynamicResourceSource source) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        this.base = base;
        this.source = source;
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        int packId = source.find(base, id);
        // find gives 0 when the pack has no such entry.
        if (packId != 0) {
            try {
                return source.resources.getText(packId);
            } catch (NotFoundException ignore) {
            }
        }
        return base.getText(id);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        int packId = source.find(base, id);
        if (packId != 0) {
            // The base's text, or def, is the pack's default, so a missing pack value still falls
            // back.
            return source.resources.getText(packId, base.getText(id, def));
        }
        return base.getText(id, def);
    }
}
