package com.tormelin.advertise;

import com.tormelin.netprotocol.ProtocolData;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the advert units sent by the server into the configs AdvertiseManager2 loads from, with
 * the same code mapping as {@link AdDataConverter}.
 */
public final class AdvertiseConfigConverter {

    private AdvertiseConfigConverter() {
    }

    /**
     * One config per unit, in order; null entries are skipped, and codes outside the enums give
     * NONE.
     */
    public static List<AdvertiseManager2.AdvertiseConfig> convert(List<ProtocolData.AdmobAdDto> list) {
        List<AdvertiseManager2.AdvertiseConfig> result = new ArrayList<>();
        for (AdvertiseData data : AdDataConverter.convert(list)) {
            AdvertiseManager2.AdvertiseConfig config = new AdvertiseManager2.AdvertiseConfig();
            config.adSdkType = data.adSdkType;
            config.adType = data.adType;
            config.gdsId = data.adUnitId;
            config.enabled = true;
            result.add(config);
        }
        return result;
    }
}
