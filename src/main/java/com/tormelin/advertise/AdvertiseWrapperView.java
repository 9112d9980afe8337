package com.tormelin.advertise;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A container that holds one SDK's ad view in the app's ad slot; it follows the reader's style
 * (day/night) and frees the ad when disposed.
 */
public abstract class AdvertiseWrapperView extends FrameLayout implements AdDisposable, InterstitialAdImpl {

    public AdvertiseWrapperView(Context context) {
        super(context);
    }
}
