package com.tormelin;

import com.tormelin.common.guide.WizardHelper;

/**
 * Which first-use guides are still to be shown.
 */
public final class GuideState {

    private GuideState() {
    }

    /** True while the shelf guide has not been shown yet. */
    public static boolean needShelfGuide() {
        return !WizardHelper.isShown(WizardHelper.Wizard.shelf);
    }
}
