package com.tormelin.bookread.text.textpanel;

/**
 * The scroll-mode text panel; {@link Config} says how it is set up.
 */
public class TextPanel {

    /** Set-up of the scroll-mode panel. */
    public static class Config {
        /** Turn-page mode the panel is made for (0 is scroll). */
        public int turnMode;
        public boolean showHeader = true;
        public boolean showFooter = true;
        public int backgroundColor;
        public int textColor;
    }
}
