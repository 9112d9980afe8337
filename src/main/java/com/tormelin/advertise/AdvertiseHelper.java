package com.tormelin.advertise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tormelin.bookread.BookReadAds;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows reward videos for the screens that offer one (sign result, reader).
 */
public class AdvertiseHelper {

    /**
     * Plays the first unit of the list that can be shown; incomplete units are skipped. Nothing is
     * shown when the context is not an activity or no unit is complete.
     */
    public static void showRewardVideo(Context context, List<BookReadAds.AdInfo> adInfoList, Bundle extras,
                                       RewardVediolAdvertiseListener listener) {
        if (!(context instanceof Activity) || adInfoList == null) {
            return;
        }
        List<AdvertiseManager2.AdvertiseConfig> configs = new ArrayList<>();
        for (BookReadAds.AdInfo info : adInfoList) {
            if (info == null || !info.isValid()) {
                continue;
            }
            AdvertiseManager2.AdvertiseConfig config = new AdvertiseManager2.AdvertiseConfig();
            config.adSdkType = info.platform;
            config.adType = info.format;
            config.gdsId = info.id;
            configs.add(config);
        }
        AdvertiseManager2.showRewardAd((Activity) context, configs, extras, listener);
    }
}
