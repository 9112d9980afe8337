package com.tormelin.advertise;

import com.tormelin.netprotocol.ProtocolData;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the advert units sent by the server into the data the advert loaders take.
 */
public final class AdDataConverter {

    private AdDataConverter() {
    }

    /**
     * One AdvertiseData per unit, in order; null entries are skipped, and codes outside the enums
     * give NONE.
     */
    public static List<AdvertiseData> convert(List<ProtocolData.AdmobAdDto> list) {
        List<AdvertiseData> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        AdSdkType[] sdkTypes = AdSdkType.values();
        AdType[] adTypes = AdType.values();
        for (ProtocolData.AdmobAdDto dto : list) {
            if (dto == null) {
                continue;
            }
            AdSdkType sdkType = dto.adSdkType >= 0 && dto.adSdkType < sdkTypes.length ? sdkTypes[dto.adSdkType] : AdSdkType.NONE;
            AdType adType = dto.adType >= 0 && dto.adType < adTypes.length ? adTypes[dto.adType] : AdType.NONE;
            result.add(new AdvertiseData(sdkType, adType, dto.adUnitId, dto.adUnitId));
        }
        return result;
    }
}
