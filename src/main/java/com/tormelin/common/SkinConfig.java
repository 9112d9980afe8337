package com.tormelin.common;

/**
 * Names of skinnable resources. A drawable name is looked up with the day or night prefix first
 * (see {@link AdError2#getDrawable}), so one name serves both modes.
 */
public final class SkinConfig {

    private SkinConfig() {
    }

    /** Drawable names. */
    public static final class Drawables {

        private Drawables() {
        }

        /** Icons of the reader's top tool list. */
        public static final class TopMenu {
            /** The chapter refresh entry. */
            public static final String REFRESH = "text_top_refresh_selector";

            private TopMenu() {
            }
        }
    }
}
