/*
 * Filters and maps recharge groups for one pay method on a worker thread, then posts the result to
 * the UI thread, where it becomes the presenter's view state. The weak reference only decides
 * whether delivery happens; the update itself goes through the strong presenter field.
 */
package com.tormelin.pay.shop;

import com.tormelin.netprotocol.data.RechargeMixingAreaVo;
import com.tormelin.netprotocol.data.ThirdPayInfo;

import util.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class RechargeListTask implements Runnable {
    public final WeakReference presenterRef;
    public final List rechargeGroups;
    public final ThirdPayInfo payInfo;
    public final CoinShopPresenter presenter;
    public final boolean silent;
    public RechargeListTask(CoinShopPresenter presenter, List rechargeGroups, ThirdPayInfo payInfo, WeakReference presenterRef, boolean silent) {
        this.presenter = presenter;
        this.rechargeGroups = rechargeGroups;
        this.payInfo = payInfo;
        this.presenterRef = presenterRef;
        this.silent = silent;
    }

    @Override
    public void run() {
        List<RechargeMixingAreaVo> list = CoinShopPresenter.buildRechargeItems(rechargeGroups, payInfo);

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CoinShopPresenter presenterRef1 = (CoinShopPresenter) presenterRef.get();
                if (presenterRef1 == null) {
                    return;
                }

                pushViewState(list);

            }
        });
    }

    private void pushViewState(List flist) {
        presenter.updateViewState(flist, payInfo, silent);
    }
}
