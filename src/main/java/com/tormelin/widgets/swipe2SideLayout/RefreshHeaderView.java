package com.tormelin.widgets.swipe2SideLayout;

import android.view.View;

/** The header a pull-to-refresh layout shows while it is pulled, released and refreshing. */
public interface RefreshHeaderView {
    /** Back at rest. */
    void onReset();

    /** Pulled by fraction of maxHeadHeight. */
    void onPulling(float fraction, float maxHeadHeight);

    void onReleased(float fraction, float maxHeadHeight, float headHeight);

    /** The refresh starts. */
    void onStartAnimator(float fraction, float maxHeadHeight, float headHeight);

    /** The refresh is done. */
    void onFinish();

    View getView();
}
