package a8;

import z3.UserState;

/**
 * Whether the signed-in user reads without adverts.
 */
public final class AdFreeState {
    public static final AdFreeState INSTANCE = new AdFreeState();

    private AdFreeState() {
    }

    /** VIP members read without adverts. */
    public boolean isAdFree() {
        return UserState.isVip();
    }
}
