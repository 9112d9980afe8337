package com.tormelin.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.tormelin.ApplicationInit;

/** The app's look: drawables and colours found by their resource names. */
public final class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /** The drawable of that name, or null when there is none. */
    public Drawable getDrawable(String name) {
        Context c = ApplicationInit.appContext;
        int id = c.getResources().getIdentifier(name, "drawable", c.getPackageName());
        return id == 0 ? null : c.getDrawable(id);
    }

    /** The colour (state list) of that name, or null when there is none. */
    public ColorStateList getColorStateList(String name) {
        Context c = ApplicationInit.appContext;
        int id = c.getResources().getIdentifier(name, "color", c.getPackageName());
        return id == 0 ? null : c.getColorStateList(id);
    }
}
