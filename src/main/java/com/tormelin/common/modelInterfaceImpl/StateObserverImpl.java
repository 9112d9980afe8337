package com.tormelin.common.modelInterfaceImpl;

import com.changdupay.commonInterface.StateObserver;
import com.tormelin.setting.SettingSync;

/**
 * The app's observer of the pay module's state (registered as observer 1): a finished payment
 * changes coins and VIP state, so the synced settings are refreshed.
 */
public class StateObserverImpl implements StateObserver {

    /** State the pay module reports after a payment went through. */
    public static final int STATE_PAY_SUCCESS = 1;

    @Override
    public void onStateChanged(int state) {
        if (state == STATE_PAY_SUCCESS) {
            SettingSync.refresh();
        }
    }
}
