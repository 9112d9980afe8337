// Stand-in for the vendor pay module's (com.changdupay) PayBusiness, which can't be had: a pay
// session bound to a pay type.
package com.changdupay.business;

import android.content.Context;

/** A pay session of one pay type; release ends it. */
public abstract class PayBusiness {

    protected final Context context;
    protected final int payType;
    private boolean released;

    protected PayBusiness(Context context, int payType) {
        this.context = context;
        this.payType = payType;
    }

    /** Ends the session; later calls do nothing. */
    public void release() {
        if (released) {
            return;
        }
        released = true;
        onRelease();
    }

    public boolean isReleased() {
        return released;
    }

    /** Frees what the session holds. */
    protected abstract void onRelease();
}
