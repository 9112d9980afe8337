package com.tormelin.tips;

import android.app.Activity;

/**
 * Builds a {@link Tips} of one type for an activity.
 */
public class TipsBuilder {

    private final Activity activity;
    private TipsType type = TipsType.NECESSARY;

    public TipsBuilder(Activity activity) {
        this.activity = activity;
    }

    public TipsBuilder type(TipsType type) {
        this.type = type;
        return this;
    }

    public Tips build() {
        return new Tips(activity, type);
    }
}
