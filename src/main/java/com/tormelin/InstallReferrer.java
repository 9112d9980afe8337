package com.tormelin;

import app.adtracking.AnalyticsSdk;
import app.adtracking.AppLinkCallBack;
import app.adtracking.AppLinkData;
import app.adtracking.AppLinkManager;
import app.advert.DeepLinkHandler;
import app.advert.DeepLinkUtil;

import logging.ErrorLogger;
import strings.StringUtils;

/**
 * The link the app was installed with: asks every analytics SDK for its install referrer and
 * hands each result, with the campaign read from it, to a listener.
 */
public final class InstallReferrer {

    private InstallReferrer() {
    }

    /** Receives the install referrers. */
    public interface ReferrerListener {
        void onReferrer(ReferrerData referrerData);
    }

    /** One install referrer. */
    public static class ReferrerData {
        /** The campaign's target: a book id, or "" when the referrer names none. */
        public String url;
        /** The link delivered with the install, usually an ndaction url; may be null. */
        public String referrer;
        /** What the SDK delivered. */
        public AppLinkData appLinkData;
        /** The report code of the source (DeepLinkUtil.getSdkCode for an install link). */
        public int sdkType;
    }

    /** Asks for the install referrers; each one found goes to the listener. */
    public static void register(final ReferrerListener listener) {
        if (listener == null) {
            return;
        }
        AppLinkCallBack callBack = new AppLinkCallBack() {
            @Override
            public void onAppLink(AppLinkData data) {
                if (data != null) {
                    listener.onReferrer(toReferrerData(data));
                }
            }
        };

        for (AnalyticsSdk sdk : AppLinkManager.getInstance().getSdks()) {
            try {
                sdk.requestInstallRefer(callBack);
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * The campaign comes from the SDK's JSON payload (adgroup, then campaign), else from the
     * referrer's utm_campaign, else from the whole referrer text.
     */
    public static ReferrerData toReferrerData(AppLinkData data) {
        ReferrerData referrerData = new ReferrerData();
        referrerData.appLinkData = data;
        referrerData.referrer = data.link;
        referrerData.sdkType = DeepLinkUtil.getSdkCode(data.sdkType, true);

        String campaign = "";
        if (!StringUtils.isEmpty(data.rawData)) {
            campaign = DeepLinkHandler.parseAdCampaign(data.rawData);
        }
        if (StringUtils.isEmpty(campaign) && !StringUtils.isEmpty(data.url)) {
            String utmCampaign = DeepLinkUtil.queryParam(data.url, "utm_campaign");
            campaign = DeepLinkHandler.parseDeepLinkUrl(StringUtils.isEmpty(utmCampaign) ? data.url : utmCampaign);
        }
        referrerData.url = campaign == null ? "" : campaign;
        return referrerData;
    }
}
