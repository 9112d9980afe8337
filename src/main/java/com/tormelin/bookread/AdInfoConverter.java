package com.tormelin.bookread;

import com.tormelin.advertise.AdType;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.advertise.AdvertiseManager2;
import com.tormelin.advertise.AdvertiseTypeUtils;
import com.tormelin.netprotocol.ProtocolData;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the splash ad units of the server (1019) into the ad list of BookReadAds.
 */
public final class AdInfoConverter {

    private AdInfoConverter() {
    }

    /**
     * One AdInfo per item, in order, with the platform of its adType code (as
     * AdvertiseTypeUtils.parseAdItems maps it); an unknown code leaves platform and format null.
     * Null for a null or empty list.
     */
    public static List<BookReadAds.AdInfo> convert(List<ProtocolData.Response_1019_AdItem> items) {
        List<AdvertiseManager2.AdvertiseConfig> configs = AdvertiseTypeUtils.parseAdItems(items);
        if (configs == null) {
            return null;
        }
        List<BookReadAds.AdInfo> result = new ArrayList<>(configs.size());
        for (AdvertiseManager2.AdvertiseConfig config : configs) {
            BookReadAds.AdInfo info = new BookReadAds.AdInfo();
            info.platform = config.adSdkType;
            info.format = config.adType;
            info.id = config.gdsId;
            result.add(info);
        }
        return result;
    }
}
