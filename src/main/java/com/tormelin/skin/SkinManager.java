package com.tormelin.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.tormelin.ApplicationInit;

/** The app's look: drawables and colours asked for by name; this build has one skin, the app's resources. */
public final class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /** The drawable of that name, or null when the skin has none. */
    public Drawable getDrawable(String name) {
        Context c = ApplicationInit.appContext;
        int id = c.getResources().getIdentifier(name, "drawable", c.getPackageName());
        return id == 0 ? null : ContextCompat.getDrawable(c, id);
    }

    /** The colour list of that name, or null when the skin has none. */
    public ColorStateList getColorStateList(String name) {
        Context c = ApplicationInit.appContext;
        int id = c.getResources().getIdentifier(name, "color", c.getPackageName());
        return id == 0 ? null : ContextCompat.getColorStateList(c, id);
    }

    /** The colour of that name. */
    public int getColor(String name) {
        Context c = ApplicationInit.appContext;
        return ContextCompat.getColor(c, c.getResources().getIdentifier(name, "color", c.getPackageName()));
    }
}
