/*
 * Stub holder that turns a PayInfoView into the chapter's pay area whenever the chapter has pay
 * data. Each call is forwarded to the PayInfoView once it exists and does nothing before that. The
 * listener is also kept on the holder, so bind can reapply it after the stub is inflated.
 */
package com.tormelin.bookread.text.readfile;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import display.DensityUtil;

public class PayInfoHolder extends BaseStubHolder<ChapterInfo> {
    public PayInfoView payInfoView;

    public PayInfoHolder(ViewStub viewStub) {
        super(viewStub, 0);
    }

    @Override
    public void applyTheme() {
        if (payInfoView != null) {
            payInfoView.applyTheme();
        }
    }

    @Override
    public boolean hasPayInfo() {
        if (payInfoView != null) {
            return payInfoView.hasPayInfo();
        }
        return false;
    }

    @Override
    public void attachPayInfo(ViewGroup group) {
        if (payInfoView != null) {
            payInfoView.attachTo(group);
        }
    }

    @Override
    public void detachPayInfo() {
        if (payInfoView != null) {
            payInfoView.detach();
        }
    }

    @Override
    public void setPayListener(PayInfoListener listener) {
        this.payListener = listener;

        if (payInfoView != null) {
            payInfoView.setPayListener(listener);
        }
    }

    @Override
    public void bind(View view, ChapterInfo data) {
        // Requires initViews to have run first, since payInfoView is used here without a null
        // check.
        payInfoView.setPayListener(payListener);

        payInfoView.bindData(data.payData, data.getPayExtra(), data);
    }

    @Override
    public boolean isVisibleFor(ChapterInfo data) {
        if (data == null) {
            return false;
        }

        return data.payData != null;
    }

    @Override
    public void expose() {
        if (!isExposable()) {
            return;
        }

        if (payInfoView != null) {
            payInfoView.expose();
        }
    }

    @Override
    public void initViews(View rootView) {
        // The stub's layout root must itself be a PayInfoView, or this cast throws.
        payInfoView = (PayInfoView) rootView;

        int[] reScreen = DensityUtil.getScreenSize();
        // The minimum height is half the second screen dimension; for example, 2340 gives 1170.
        payInfoView.setMinimumHeight(reScreen[1]/2);
    }

    // the second argument is not used
    public PayInfoHolder(ViewStub viewStub, int ignored) {
        super(viewStub, 0);
    }
}
