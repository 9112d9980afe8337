// Stand-in for the vendor pay module's (com.changdupay) PayCallbacks, which can't be had: callback
// types of the pay module.
package com.changdupay.app;

/** Callback types of the pay module. */
public final class PayCallbacks {

    private PayCallbacks() {
    }

    /** Told when a payment went through. */
    public interface OnSuccessListener {
        void onSuccess();
    }
}
