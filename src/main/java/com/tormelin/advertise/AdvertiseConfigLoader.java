package com.tormelin.advertise;

import com.tormelin.net.utils.ThreadPools;
import com.tormelin.netprotocol.ProtocolData;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's ad config (40037), fetched by AdConfigFetchTask and kept here: the ad units of each
 * ad position. A config younger than CACHE_MILLIS is used without asking the server again.
 */
public final class AdvertiseConfigLoader {

    public static final long CACHE_MILLIS = 30 * 60 * 1000L;

    public static volatile ProtocolData.Response_40037 configResponse;
    public static volatile long lastFetchTime;
    private static volatile boolean fetched;

    private AdvertiseConfigLoader() {
    }

    /** Told, on the main thread, of the config once it is held. */
    public interface LoadCallback {
        void onConfigLoaded(int positionId, ProtocolData.Response_40037 response);
    }

    public static void setFetched(boolean value) {
        fetched = value;
    }

    public static boolean isFetched() {
        return fetched;
    }

    /** Fetches the config on a background thread unless a fresh one is held and useCache is set. */
    public static void load(int positionId, boolean useCache, LoadCallback callback) {
        boolean fresh = configResponse != null && System.currentTimeMillis() - lastFetchTime < CACHE_MILLIS;
        ThreadPools.io().execute(new AdConfigFetchTask(!(useCache && fresh), useCache, positionId, false, callback));
    }

    /**
     * The units of the position that an ad SDK here serves, in the config's order; empty when no
     * config is held or the position has none.
     */
    public static List<AdvertiseManager2.AdvertiseConfig> getAdvertises(int positionId) {
        ProtocolData.Response_40037 response = configResponse;
        if (response == null || response.positions == null) {
            return new ArrayList<>();
        }
        for (ProtocolData.AdPositionConfig position : response.positions) {
            if (position != null && position.positionId == positionId) {
                return AdvertiseManager2.filterSupportedAds(AdvertiseConfigConverter.convert(position.adList));
            }
        }
        return new ArrayList<>();
    }
}
