package com.tormelin.advertise;

import android.os.Bundle;
import android.view.ViewGroup;

/**
 * A loaded view ad (banner or native) that is shown inside a container of the page.
 */
public abstract class AdvertiseResult extends AdSdkUtils {
    /**
     * Puts the ad into container. Events of the shown ad (exposure, click, close, pay, error) go
     * to listener; extras carries display options such as "AD_HEIGHT".
     */
    public abstract void show(ViewGroup container, Bundle extras, NormalAdvertiseListener<AdvertiseResult> listener);
}
