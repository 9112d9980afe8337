package com.tormelin.resource.dynamic;

import android.content.res.Resources;

/** Resources of a loaded resource pack, matched to the app's entries by type and name. */
public final class DynamicResourceSource {
    final Resources resources;
    final String packageName;

    DynamicResourceSource(Resources resources, String packageName) {
        this.resources = resources;
        this.packageName = packageName;
    }

    /** The pack's id for the entry of the same type and name as the app's id, or 0. */
    int find(Resources base, int id) {
        try {
            return resources.getIdentifier(base.getResourceEntryName(id), base.getResourceTypeName(id), packageName);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }
}
