package dimens;

import display.DensityUtil;

/**
 * Measures of the reading page that several reader parts share.
 */
public final class ReadDimens {

    /** Padding of the page text, in pixels (15dp). */
    public static int padding = DensityUtil.dp2px(15);

    private ReadDimens() {
    }
}
