/*
 * Converts between server ad-type numbers and AdSdkType and AdType pairs. parseReadModeUnits and
 * parseAdItems turn protocol responses into AdvertiseManager2.AdvertiseConfig lists, toAdCode maps
 * a pair back to a number, and joinUnitIds flattens a list's gdsIds into one comma-separated
 * string. The two parsers give the numbers 1 to 4 different meanings.
 */
package com.tormelin.advertise;

import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.Response_20002_AdReadMode;
import com.tormelin.netprotocol.data.Response_20002_AdUnitItem;

import java.util.ArrayList;
import java.util.List;

public class AdvertiseTypeUtils {
    /**
     * The four fixed codes invert parseReadModeUnits cases 1 to 4; any other pair, HUAWEI splash
     * included, gets sdkType.ordinal() * 10000 + adType.ordinal(), so ordinals 3 and 2 give 30002.
     */
    public static int toAdCode(AdSdkType sdkType, AdType adType) {
        if (sdkType == AdSdkType.ADMOB
                && adType == AdType.BANNER) {
            return 3;
        }

        if (sdkType == AdSdkType.ADMOB
                && adType == AdType.REWARDED_VIDEO) {
            return 1;
        }

        if (sdkType == AdSdkType.FACEBOOK
                && adType == AdType.NATIVE) {
            return 2;
        }

        if (sdkType == AdSdkType.BAIDU
                && adType == AdType.BANNER) {
            return 4;
        }

        return sdkType.ordinal() * 10000 + adType.ordinal();
    }

    public static List<AdvertiseManager2.AdvertiseConfig> parseReadModeUnits(Response_20002_AdReadMode response) {
        // Null, not an empty list, for a missing or empty unit list.
        if (response == null || response.unitIds == null || response.unitIds.size() == 0) {
            return null;
        }

        List<AdvertiseManager2.AdvertiseConfig> ret = new ArrayList<>();

        for (Response_20002_AdUnitItem id : response.unitIds) {
            AdvertiseManager2.AdvertiseConfig config = new AdvertiseManager2.AdvertiseConfig(0);

            // An unlisted code leaves adSdkType and adType as the AdvertiseConfig(0) constructor
            // set them, yet the unit is still added.
            switch (id.adType) {
                case 1:
                    config.adSdkType = AdSdkType.ADMOB;
                    config.adType = AdType.REWARDED_VIDEO;
                    break;
                case 2:
                    config.adSdkType = AdSdkType.FACEBOOK;
                    config.adType = AdType.NATIVE;
                    break;
                case 3:
                    config.adSdkType = AdSdkType.ADMOB;
                    config.adType = AdType.BANNER;
                    break;
                case 4:
                    config.adSdkType = AdSdkType.BAIDU;
                    config.adType = AdType.BANNER;
                    break;
                case 100:
                    config.adSdkType = AdSdkType.HUAWEI;
                    config.adType = AdType.SPLASH;
                    break;
            }

            // Keeps the part before the first '|': "abc|def" gives "abc", and an id without '|' is
            // kept whole.
            config.gdsId = id.unitId.split("\\|")[0];
            ret.add(config);
        }

        return ret;
    }

    public static List<AdvertiseManager2.AdvertiseConfig> parseAdItems(List<ProtocolData.Response_1019_AdItem> items) {
        if (items == null || items.size() == 0) {
            return null;
        }

        List<AdvertiseManager2.AdvertiseConfig> ret = new ArrayList<>();

        for (ProtocolData.Response_1019_AdItem item : items) {
            AdvertiseManager2.AdvertiseConfig config = new AdvertiseManager2.AdvertiseConfig(0);

            // Every listed code here yields a splash unit; only the SDK differs.
            switch (item.adType) {
                case 1:
                    config.adSdkType = AdSdkType.TENCENT;
                    config.adType = AdType.SPLASH;
                    break;
                case 2:
                    config.adSdkType = AdSdkType.BAIDU;
                    config.adType = AdType.SPLASH;
                    break;
                case 3:
                    config.adSdkType = AdSdkType.TOUTIAO;
                    config.adType = AdType.SPLASH;
                    break;
                case 4:
                    config.adSdkType = AdSdkType.IFLY;
                    config.adType = AdType.SPLASH;
                    break;
                case 102:
                    config.adSdkType = AdSdkType.SDK_101;
                    config.adType = AdType.SPLASH;
                    break;
            }

            config.gdsId = item.adId;
            ret.add(config);
        }

        return ret;
    }

    /**
     * Example: gdsIds a, b and c give "a,b,c"; a null or empty list gives an empty string.
     */
    public static String joinUnitIds(List<AdvertiseManager2.AdvertiseConfig> adList) {
        if (adList == null || adList.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        int count = adList.size();
        for (int i = 0; i < count; i++) {
            sb.append(adList.get(i).gdsId);
            if (i < count - 1) {
                sb.append(",");
            }
        }

        return sb.toString();
    }
}
