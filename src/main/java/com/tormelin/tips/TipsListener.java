package com.tormelin.tips;

import android.view.KeyEvent;

/**
 * What the user did with a tip.
 */
public interface TipsListener {
    void onConfirm();

    void onKey(int keyCode, KeyEvent event);

    void onCancel();
}
