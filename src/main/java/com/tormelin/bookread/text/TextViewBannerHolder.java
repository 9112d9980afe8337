/*
 * Shows a footer banner ad under the reader text for a GetChaptersResponse. shouldShow gates the
 * banner on enabled, suppressed, a non-empty footer ad list and any active no-ad period. bindData
 * reports the position exposure once and asks the activity's ad warehouse to load the ads; a
 * loaded result is shown in adContainer, an ad error shows the placeholder, and closing the ad
 * calls AdCloseListener. initView must run before bindData, because both loading methods return
 * early without a binding.
 */
package com.tormelin.bookread.text;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tormelin.frame.ActivityUtils;
import com.tormelin.advertise.AdvertiseConfigConverter;
import com.tormelin.advertise.AdvertiseData;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.advertise.AdvertiseListener;
import com.tormelin.advertise.AdvertiseManager2;
import com.tormelin.advertise.AdvertiseResult;
import com.tormelin.advertise.ChangduNormalAdvertiseAdapter;
import com.tormelin.advertise.view.ViewAdvertiseWareHouse;
import com.tormelin.advertise.view.WareHouseProvider;
import com.tormelin.bookread.text.advertise.ChapterEndAdController;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.common.ThemeUtil;
import com.tormelin.databinding.LayoutTextViewerBannerBinding;
import com.tormelin.frame.inflate.AsyncItemViewHolder;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.setting.ReadSettings;

import app.adtracking.AdTrackingReporter;
import app.adtracking.ErrorReporter;
import display.DensityUtil;
import vip.VipState;

import java.lang.ref.WeakReference;
import java.util.List;

public class TextViewBannerHolder extends AsyncItemViewHolder<ProtocolData.GetChaptersResponse> {
    /**
     * Notified when the shown ad is closed. It may be null, and then closing is ignored.
     */
    public final AdCloseListener listener;
    public LayoutTextViewerBannerBinding binding;

    public boolean enabled = true;
    /**
     * Set after the first exposure report and cleared only when onReadStateChanged flips enabled,
     * so one report is sent per enabled period.
     */
    public boolean adReported = false;
    public boolean suppressed = false;

    /**
     * Non-null once an ad has been handed to loadAd. While it is set, bindData does not start a
     * new load.
     */
    public AdvertiseResult loadedAd;
    public ViewAdvertiseWareHouse wareHouse = null;
    public ViewAdvertiseWareHouse.AdHandle adHandle;

    /**
     * wareHouse is set only when the hosting activity is a WareHouseProvider. Otherwise it stays
     * null and loadFooterAds never loads anything.
     */
    public TextViewBannerHolder(AsyncViewStub viewStub, AdCloseListener listener) {
        super(viewStub);
        this.listener = listener;

        Activity activity = ActivityUtils.getActivity(viewStub);
        if (activity instanceof WareHouseProvider) {
            wareHouse = ((WareHouseProvider) activity).getWareHouse();
        }
    }

    @Override
    public boolean shouldShow(ProtocolData.GetChaptersResponse data) {
        if (!enabled)
            return false;
        if (data == null)
            return false;
        if (data.footerAdList == null || data.footerAdList.isEmpty())
            return false;
        // noAdEndTime is compared to the wall clock in epoch milliseconds. While it lies in the
        // future, the banner stays hidden.
        if (data.watchVideoDelAd != null && data.watchVideoDelAd.noAdEndTime > System.currentTimeMillis())
            return false;
        return !suppressed;
    }

    @Override
    public void initView(View itemView) {
        binding = LayoutTextViewerBannerBinding.bind(itemView);
        updateBannerStyle();
    }

    @Override
    public void bindData(View itemView, ProtocolData.GetChaptersResponse data) {
        if (data == null)
            return;

        List<ProtocolData.AdmobAdDto> ads = data.footerAdList;
        if (!adReported) {
            AdTrackingReporter.reportPositionExposure(ActivityUtils.getActivity(itemView), data.footerAdPositionId);
            adReported = true;
        }
        // The loadedAd check stops reloading, so later binds keep the ad already shown.
        if (ads != null && !ads.isEmpty() && loadedAd == null) {
            loadFooterAds(ads, data.footerAdPositionId);
        }
    }

    public final void loadAd(AdvertiseResult adResult) {
        // Without a binding there is no container to show into. The result then gets the same
        // AdvertiseManager2.runOnMainThread call that release gives a held ad.
        if (binding == null) {
            AdvertiseManager2.runOnMainThread(adResult);
            return;
        }

        loadedAd = adResult;
        // The adapter's callbacks hold the holder only weakly, so a collected holder turns them
        // into no-ops.
        WeakReference<TextViewBannerHolder> weakReference = new WeakReference<>(this);
        Bundle args = new Bundle();
        // The ad height is 50 dp converted to pixels for the current screen.
        args.putInt("AD_HEIGHT", DensityUtil.dipToPx(50f));
        adResult.show(binding.adContainer, args, new ChangduNormalAdvertiseAdapter(ActivityUtils.getActivity(binding.adContainer), data.footerAdPositionId, "readFooter") {

            @Override
            public void onAdError(AdvertiseError o) {
                super.onAdError(o);

                TextViewBannerHolder holder = weakReference.get();
                if (holder == null)
                    return;

                holder.makeVisible();
            }

            @Override
            public void onAdClose(AdvertiseData o) {
                super.onAdClose(o);

                TextViewBannerHolder holder = weakReference.get();
                if (holder == null)
                    return;

                if (holder.listener != null) {
                    holder.listener.onClose();
                }
            }
        });
    }


    public final void loadFooterAds(final List<ProtocolData.AdmobAdDto> ads, int posId) {
        if (binding == null)
            return;

        if (wareHouse == null)
            return;

        // Any earlier request is released first, so at most one warehouse handle is held.
        wareHouse.release(adHandle);
        adHandle = null;

        WeakReference<TextViewBannerHolder> weakReference = new WeakReference<>(this);
        List<AdvertiseManager2.AdvertiseConfig> configs = AdvertiseConfigConverter.convert(ads);

        Bundle args = com.android.billingclient.api.g_2.a("position", "readFooter");
        args.putString("AD_POSITION_ID", String.valueOf(posId));

        adHandle = wareHouse.load(
                configs,
                args,
                new AdvertiseListener<AdvertiseResult>() {

                    @Override
                    public void onAdLoad(AdvertiseResult o) {
                        TextViewBannerHolder holder = weakReference.get();
                        if (holder == null)
                            return;

                        holder.loadAd(o);
                    }

                    @Override
                    public void onAdError(AdvertiseError advertiseError) {
                        TextViewBannerHolder holder = weakReference.get();
                        if (holder == null)
                            return;

                        // Load errors are only reported, tagged readFooter. The placeholder is
                        // shown only for show errors in loadAd.
                        ErrorReporter.reportAdError(advertiseError, "readFooter");
                    }

                    @Override
                    public void onEvent(String s, Bundle bundle) {

                    }

                    @Override
                    public void onAdLoaded(AdvertiseData o) {

                    }
                }
        );
    }

    public final void makeVisible() {
        if (binding != null) {
            binding.placeholder.setVisibility(View.VISIBLE);
        }
    }

    public interface AdCloseListener {
        void onClose();
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
        refreshView();
    }

    public void updateBannerStyle() {
        if (binding == null)
            return;

        // The XOR flips the flag, so night mode passes 0 to applyNightMode and day mode passes 1.
        int nightMode = ReadSettings.getInstance().isNightMode() ? 1 : 0;
        View root = binding.root;
        root.setBackgroundColor(ReadSettings.getInstance().getBackgroundColor());
        ThemeUtil.applyNightMode(root, nightMode ^ 1);
    }

    public void onReadStateChanged(ChapterInfo chapterInfo) {
        // Enabled only when ChapterEndAdController.adsDisabled is false, the chapter is present
        // and free, and VipState reports no VIP.
        boolean enable = !ChapterEndAdController.adsDisabled
                && chapterInfo != null
                && chapterInfo.isFreeChapter()
                && !VipState.INSTANCE.isVip();

        // Only a change of state refreshes the view and clears adReported, so the next bind
        // reports exposure again.
        if (this.enabled != enable) {
            this.adReported = false;
            this.enabled = enable;
            refreshView();
        }
    }

    public void release() {
        // The held ad goes through runOnMainThread before it is dropped. The warehouse handle is
        // released and the warehouse is cleared, so later loads do nothing.
        if (loadedAd != null) {
            AdvertiseManager2.runOnMainThread(loadedAd);
            loadedAd = null;
        }
        if (wareHouse != null) {
            wareHouse.release(adHandle);
            adHandle = null;
            wareHouse = null;
        }
        if (binding != null) {
            binding.adContainer.removeAllViews();
        }
    }
}
