package theme;

import com.tormelin.mainutil.tutil.TUtil;

/** Tells the app that the reading scheme changed. */
public final class ThemeEvents {

    private ThemeEvents() {
    }

    /** The named scheme is now the one in use. */
    public static void notifySchemeChanged(String name) {
        TUtil.setCurrentSchemeName(name);
    }
}
