package vip;

import z3.UserState;

/**
 * Membership of the signed-in user, as the reader's advert holders ask for it.
 */
public final class VipState {
    public static final VipState INSTANCE = new VipState();

    private VipState() {
    }

    /** True while the signed-in user is a VIP member. */
    public boolean isVip() {
        return UserState.isVip();
    }
}
