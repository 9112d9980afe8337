package com.tormelin;

/** The device's screen class; 0 (a phone's) unless set. */
public final class DeviceConfig {
    /** Screen class: 7 and 12 are the small and large screens the dialogs size their titles for. */
    public static int screenType;

    private DeviceConfig() {
    }
}
