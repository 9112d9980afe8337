package com.tormelin.advertise;

import android.view.ViewGroup;

/** A page's own layout for a native ad: the container it goes into, and the views of its assets. */
public interface AdvertiseLayoutCreator {
    ViewGroup getContainer();

    AdvertiseViewLayout createAdvertiseViewLayout();
}
