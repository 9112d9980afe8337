package com.tormelin.zone.adapter.creator;

/** Told when a row holder comes into view, for exposure reports. */
public interface ExposureCallback<VH> {
    void onExpose(VH holder);
}
