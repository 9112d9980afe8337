package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

/**
 * The "watch an ad" toast of the reader, inflated from its stub the first time it is shown.
 */
public class WatchAdToastHolder {
    private ViewStub stub;
    private View view;

    public WatchAdToastHolder(Activity activity, ViewStub stub) {
        this.stub = stub;
    }

    /** Shows the toast, inflating it on first use. */
    public void show() {
        if (view == null) {
            if (stub == null) {
                return;
            }
            view = stub.inflate();
            stub = null;
        }
        view.setVisibility(View.VISIBLE);
    }

    /** Hides the toast; nothing happens when it was never shown. */
    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
