package com.tormelin.mainutil.tutil;

import android.content.Context;

import com.tormelin.common.CommonContext;

/** Texts of the app in the current language. */
public final class LanguageHelper {

    private static final LanguageHelper INSTANCE = new LanguageHelper();

    private LanguageHelper() {
    }

    public static LanguageHelper getInstance() {
        return INSTANCE;
    }

    /** The app string named by the text (e.g. a scheme's name), or the text itself when there is none. */
    public String translate(String text) {
        Context context = CommonContext.getContext();
        if (text == null || context == null) {
            return text;
        }
        int id = context.getResources().getIdentifier(text, "string", context.getPackageName());
        return id == 0 ? text : context.getString(id);
    }
}
