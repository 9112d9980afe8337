package com.tormelin.advertise;

/**
 * Lets go of the loaded reward ads when the home screen goes away.
 */
public final class AdReleaser {

    private AdReleaser() {
    }

    public static void release() {
        RewardAdvertiseWareHouse wareHouse = RewardAdvertiseWareHouse.getInstance();
        wareHouse.cancel();
        wareHouse.setListener(null);
    }
}
