/*
 * Holds the coin shop's purchase state and drives loading. loadData sends request 3707, and
 * handleResponse stores the page response, settles the selected pay method and hands the recharge
 * groups to a background RechargeListTask. The task's filtered items come back through
 * updateViewState, which fills the shared RechargeViewState and passes it to the view. A
 * pay-method change reruns only the filtering step, marked silent. retry and purchaseBonus pay
 * natively when the chosen method has a payParam and open a pay URL otherwise, and callbacks hold
 * the presenter weakly so results for a discarded presenter are dropped.
 */
package com.tormelin.pay.shop;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tormelin.HttpRequestFactory;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.CardInfo;
import com.tormelin.netprotocol.data.ChargeBonus;
import com.tormelin.netprotocol.ProtocolData.ChargeItem_3707;
import com.tormelin.netprotocol.data.RechargeGroupVo;
import com.tormelin.netprotocol.data.RechargeMixingAreaVo;
import com.tormelin.netprotocol.data.StoreSvipDto;
import com.tormelin.netprotocol.data.ThirdPayInfo;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.pay.SubsInterfereHelper;
import com.changdupay.protocol.base.PayConst;

import nettiming.RequestTimeListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Future;

import strings.StringUtils;

import app.adtracking.AppLinkManager;
import app.adtracking.ErrorReporter;
import app.adtracking.SensorsConstants;

import action.ActionHelper;

import mvpcore.BaseModel;
import mvpcore.BasePresenter;

import prefs.AppPrefs;

import rechargeshop.CardRewardRouter;
import rechargeshop.RechargeGroupMapper;
import rechargeshop.RechargeViewState;

public class CoinShopPresenter extends BasePresenter<CoinShopContract.DataView, BaseModel> implements CoinShopContract.Presenter {

    /**
     * Set by resolvePayInfo after each successful response and by choosePayWay. It is null when
     * the response lists no pay methods.
     */
    public ThirdPayInfo selectedPayInfo;

    /**
     * Must be set, through selectItem, before retry can pay.
     */
    public ChargeItem_3707 selectedItem;

    public static final String PAY_NUM_KEY = "pay_num";

    /**
     * The last response with resultState 10000. Until one arrives, loadRechargeGroups does
     * nothing.
     */
    public ProtocolData.Response_3707 pageResponse;
    /**
     * Page source type given through setPageSourceType and passed along on charge-item payments.
     */
    public SensorsConstants.PageSourceType payCallback;

    /**
     * A single instance, mutated on each update, so the view receives the same object every time.
     */
    public RechargeViewState viewState;

    public CoinShopPresenter(CoinShopContract.DataView dataView) {
        super(dataView);

        viewState = new RechargeViewState();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onViewDetached() {

    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public void selectItem(ChargeItem_3707 item) {
        this.selectedItem = item;
        // The item must be non-null; its price is stored in the default preferences under pay_num.
        AppPrefs.getDefault().putFloat(PAY_NUM_KEY, item.price);

    }

    @Override
    public void retry() {
        final CoinShopContract.DataView dataView = getView();
        if (dataView == null) {
            return;
        }

        // Without a selected item it only shows a message and pays nothing.
        if (selectedItem == null) {
            dataView.showMessage("choose a item pay");
            return;
        }

        AppLinkManager.getInstance().logEvent("ClickNewRechargeItem");

        String paySource = "";
        if (pageResponse != null) {
            paySource = pageResponse.paySource;
        }

        // Pays through the native route when the selected method has a non-empty payParam.
        // Otherwise it builds a pay URL and runs it as an action.
        if (selectedPayInfo != null && !StringUtils.isEmpty(selectedPayInfo.payParam)) {
            CardRewardRouter.payChargeItem(context, selectedItem, selectedPayInfo, paySource, payCallback);
        } else {
            String url = CardRewardRouter.getChargeItemPayUrl(selectedItem, paySource, payCallback);
            ActionHelper.instance.execute(context, url);
        }
    }

    @Override
    public void loadData(String bookId, String pageSource, boolean showWaiting) {
        if (showWaiting) {
            CoinShopContract.DataView dataView = getView();
            if (dataView != null) {
                dataView.showWaiting();
            }
        }

        // bookId and pageSource are sent only when non-empty. productId and paymt are always sent.
        NetWriter netWriter = new NetWriter();
        netWriter.append("productId", PayConst.PRODUCT_ID);
        netWriter.append("paymt", "4");
        if (!TextUtils.isEmpty(bookId)) {
            netWriter.append("bookId", bookId);
        }
        if (!TextUtils.isEmpty(pageSource)) {
            netWriter.append("pageSource", pageSource);
        }

        final WeakReference<CoinShopPresenter> presenterRef = new WeakReference<>(this);
        HttpHelper.Builder builder = HttpRequestFactory.newBuilder(HttpHelper.instance);
        builder.responseClass = ProtocolData.Response_3707.class;
        builder.requestCode = 3707;
        HttpHelper.Builder requestBuilder = builder.withNetWriter(netWriter);
        // forceRefresh is set, so every call asks for a fresh response.
        requestBuilder.forceRefresh = true;
        requestBuilder.requestTimeListener = new RequestTimeListener() {
            @Override
            public void onRequestSuccessTime(long costTime) {
                CoinShopPresenter presenter = presenterRef.get();
                if (presenter == null) {
                    return;
                }

                // Only the first successful request's time is reported; firstRequest is then
                // cleared for the presenter's lifetime.
                if (presenter.firstRequest) {
                    presenter.firstRequest = false;
                    ErrorReporter.reportTime(40000011L, costTime);
                }
            }

            @Override
            public void onRequestTime(long l) {

            }
        };
        requestBuilder.callback = new ProtocolCallback<ProtocolData.Response_3707>(0) {
            @Override
            public void onPulled(@Nullable ProtocolData.Response_3707 response) {
                CoinShopPresenter presenter = presenterRef.get();
                if (presenter == null) {
                    return;
                }

                presenter.handleResponse(response);
            }

            @Override
            public void onError(int code, @Nullable Throwable errorMsg) {
                CoinShopPresenter presenter = presenterRef.get();
                if (presenter == null) {
                    return;
                }

                final CoinShopContract.DataView dataView = presenter.getView();
                if (dataView == null) {
                    return;
                }
                // On failure the waiting state is cleared and the error code is shown, and no
                // other state changes.
                dataView.hideWaiting();
                dataView.showErrorMessage(code);
            }
        };
        requestBuilder.request();
    }

    @Override
    public void purchaseCard(CardInfo card, SensorsConstants.PageSourceType pageSrc) {
        AppLinkManager.getInstance().logEvent("ClickNewRechargeItem");

        String paySource = "";
        if (pageResponse != null) {
            paySource = pageResponse.paySource;
        }

        SubsInterfereHelper.INSTANCE.handleCardPay(context, card, selectedPayInfo, paySource, pageSrc);
    }

    @Override
    public void purchaseBonus(ChargeBonus bonusItem, SensorsConstants.PageSourceType pageSrc) {
        AppLinkManager.getInstance().logEvent("ClickNewRechargeItem");

        String paySource = "";
        if (pageResponse != null) {
            paySource = pageResponse.paySource;
        }

        if (selectedPayInfo != null && !StringUtils.isEmpty(selectedPayInfo.payParam)) {
            CardRewardRouter.payBonus(context, bonusItem, selectedPayInfo, paySource, pageSrc);
        } else {
            String url = CardRewardRouter.getBonusPayUrl(bonusItem, paySource, pageSrc);
            ActionHelper.instance.execute(context, url);
        }
    }

    @Override
    public void purchaseSvip(StoreSvipDto vip, SensorsConstants.PageSourceType pageSrc) {
        AppLinkManager.getInstance().logEvent("ClickNewRechargeItem");

        String paySource = "";
        if (pageResponse != null) {
            paySource = pageResponse.paySource;
        }

        SubsInterfereHelper.INSTANCE.handleSvipPay(context, vip, selectedPayInfo, paySource, pageSrc);
    }

    @Override
    public void choosePayWay(ThirdPayInfo payInfo) {
        this.selectedPayInfo = payInfo;
        loadRechargeGroups(true);
    }

    @Override
    public void setPageSourceType(SensorsConstants.PageSourceType pageSourceType) {
        this.payCallback = pageSourceType;
    }

    /**
     * Keeps the earlier choice if the new list has a method with the same code and pmId, and falls
     * back to the first entry otherwise. For example, with a previous choice of code 2 and pmId
     * "x" and a new list [code 1, code 2/"x"], the second entry from the new list becomes
     * selected. An empty or missing list sets the choice to null. pageResponse must be non-null.
     */
    public final ThirdPayInfo resolvePayInfo() {
        ThirdPayInfo payInfo = null;
        if (pageResponse.payInfoList == null || pageResponse.payInfoList.isEmpty()) {
            selectedPayInfo = null;
        } else {
            ThirdPayInfo defaultPayInfo = pageResponse.payInfoList.get(0);
            if (selectedPayInfo != null) {
                for (ThirdPayInfo o : pageResponse.payInfoList) {
                    if (o.code == selectedPayInfo.code && o.pmId.equals(selectedPayInfo.pmId)) {
                        payInfo = o;
                        break;
                    }
                }
            }

            selectedPayInfo = payInfo != null ? payInfo : defaultPayInfo;
        }
        return selectedPayInfo;
    }

    /**
     * onLoadFinished runs first, even when the view has gone, so the loading state is always
     * closed. The state is then overwritten field by field.
     */
    public final void updateViewState(List<RechargeMixingAreaVo> items, ThirdPayInfo selectedPayInfo, boolean silent) {
        onLoadFinished();

        viewState.response = pageResponse;
        viewState.items = items;
        viewState.selectedPayInfo = selectedPayInfo;
        viewState.silent = silent;

        CoinShopContract.DataView view = getView();
        if (view == null) {
            return;
        }

        view.onDataLoaded(viewState);
    }

    public final void handleResponse(ProtocolData.Response_3707 response) {
        CoinShopContract.DataView view = getView();
        if (view == null) return;

        view.hideWaiting();

        // A null response only clears the waiting indicator.
        if (response == null) {
            return;
        }

        // Any resultState other than 10000 shows errMsg and keeps the previous pageResponse and
        // selection.
        if (response.resultState != 10000) {
            view.showMessage(response.errMsg);
            return;
        }

        pageResponse = response;
        resolvePayInfo();
        loadRechargeGroups(false);
    }

    /**
     * Drops groups that do not fit the chosen pay method, then flattens the rest into grid items.
     * It runs on a worker thread inside RechargeListTask.
     */
    public static List<RechargeMixingAreaVo> buildRechargeItems(List<RechargeGroupVo> rechargeGroups, ThirdPayInfo selectedPayInfo) {
        List<RechargeGroupVo> filteredGroups = CardRewardRouter.filterGroups(rechargeGroups, selectedPayInfo);
        return RechargeGroupMapper.INSTANCE.toMixingAreas(filteredGroups);
    }

    public final void loadRechargeGroups(boolean silent) {
        // Any pending filter task is cancelled, with interruption, before a new one starts.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        ProtocolData.Response_3707 pageResponse = this.pageResponse;
        if (pageResponse == null) {
            return;
        }

        onLoadStarted();

        final WeakReference<CoinShopPresenter> presenterRef = new WeakReference<>(this);
        // The task gets a snapshot of the selected method and the groups, so changes made after
        // submission do not affect this run.
        ThirdPayInfo payInfo = selectedPayInfo;
        List<RechargeGroupVo> groupVoList = pageResponse.rechargeGroups;
        loadTask = NetExecutors.getExecutor().submit(new RechargeListTask(this,groupVoList, payInfo, presenterRef, silent));
    }

    /**
     * The most recently submitted filter task, kept so the next load can cancel it.
     */
    public Future<?> loadTask;
    public boolean firstRequest = true;
}
