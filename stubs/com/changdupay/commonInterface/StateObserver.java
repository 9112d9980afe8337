// Stand-in for the vendor pay module's (com.changdupay) StateObserver, which can't be had: the
// app-side observer of the pay module's state.
package com.changdupay.commonInterface;

/** Told of the pay module's state changes. */
public interface StateObserver {
    void onStateChanged(int state);
}
