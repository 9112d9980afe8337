package reader;

import display.DensityUtil;

/**
 * Layout constants of the reader pages.
 */
public final class ReadConstants {
    /**
     * Space kept free below a full-width element (ads, floating chapter views), so it does not run
     * into the page footer: 12dp.
     */
    public static int fullWidthInset = DensityUtil.dp2px(12f);

    private ReadConstants() {
    }
}
