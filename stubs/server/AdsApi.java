/*
 * Stand-in server's part for ads: the ad config (40037). It keeps, per ad position, the ad units
 * the app may show, and answers a config request with the units of the SDK the app reports
 * ("adSdk"), none when the app says it may not load ads ("canLoadAD" 0). It counts the requests.
 * Also the splash screen's SDK splash units (1019), the reader footer's units in the chapter list,
 * and the welfare page's advert task, whose watched interstitial pays coins (5205). A test may have it
 * name AppLovin MAX units (nameMaxUnits) where it names AdMob's.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AdsApi {
    public static final int ACT_AD_CONFIG = 40037;
    /** A watched advert of a welfare task earns its coins. */
    public static final int ACT_AD_TASK_REWARD = 5205;
    /** The welfare page's advert task: an AdMob interstitial, and the coins it earns once watched. */
    static final String TASK_UNIT = "admob-welfare-interstitial";
    /** The same task's interstitial when the server names MAX units. */
    static final String MAX_TASK_UNIT = "max-welfare-interstitial";
    static final int TASK_COINS = 20;
    /** Ad positions: launch, reader footer banner, shelf native, interstitial, unlock panel reward. */
    public static final int POS_SPLASH = 1, POS_READ_BANNER = 2, POS_SHELF_NATIVE = 3, POS_INTERSTITIAL = 4,
            POS_UNLOCK_REWARD = 5;
    /** Per position: its units as {sdk ordinal (AdSdkType), format ordinal (AdType), unit id}. */
    static final Object[][] UNITS = {
            {POS_SPLASH, 5, 7, "admob-app-open"},
            {POS_READ_BANNER, 5, 3, "admob-read-native"},
            {POS_READ_BANNER, 5, 1, "admob-read-banner"},
            {POS_READ_BANNER, 10, 3, "max-read-native"},
            {POS_READ_BANNER, 10, 1, "max-read-banner"},
            {POS_SHELF_NATIVE, 5, 3, "admob-shelf-native"},
            {POS_SHELF_NATIVE, 10, 3, "max-shelf-native"},
            {POS_INTERSTITIAL, 5, 5, "admob-interstitial"},
            {POS_INTERSTITIAL, 10, 5, "max-interstitial"},
            {POS_UNLOCK_REWARD, 5, 6, "admob-unlock-reward"},
            {POS_UNLOCK_REWARD, 10, 6, "max-unlock-reward"},
    };
    /** AdSdkType names by ordinal, for the SDKs that have units here. */
    static final Map<String, Integer> SDK_ORDINALS = Map.of("ADMOB", 5, "MAX", 10, "FACEBOOK", 6);
    static final int ADMOB = 5, MAX = 10;

    private final AtomicInteger configRequests = new AtomicInteger();
    /** Set by a test: the positions, the reader's footer, the unlock panel and the task name MAX units. */
    private volatile boolean maxUnits;

    /** Has the server name AppLovin MAX units (on) or AdMob's (off, the default), as its operators would. */
    public void nameMaxUnits(boolean on) {
        maxUnits = on;
    }

    /** The SDK (AdSdkType ordinal) whose units the server names. */
    int sdk() {
        return maxUnits ? MAX : ADMOB;
    }

    public int getConfigRequests() {
        return configRequests.get();
    }

    JSONObject answer(int act, Map<String, String> p) {
        configRequests.incrementAndGet();
        Integer sdk = maxUnits ? Integer.valueOf(MAX) : SDK_ORDINALS.get(p.getOrDefault("adSdk", "None"));
        JSONArray positions = new JSONArray();
        if (!"0".equals(p.get("canLoadAD")) && sdk != null) {
            for (Object[] unit : UNITS) {
                if ((int) unit[1] != sdk) {
                    continue;
                }
                JSONObject position = null;
                for (int i = 0; i < positions.size(); i++) {
                    if (positions.getJSONObject(i).getIntValue("positionId") == (int) unit[0]) {
                        position = positions.getJSONObject(i);
                    }
                }
                if (position == null) {
                    position = new JSONObject().fluentPut("positionId", unit[0]).fluentPut("adList", new JSONArray());
                    positions.add(position);
                }
                position.getJSONArray("adList").add(new JSONObject().fluentPut("adSdkType", unit[1])
                        .fluentPut("adType", unit[2]).fluentPut("adUnitId", unit[3]));
            }
        }
        return StubServer.ok().fluentPut("positions", positions);
    }

    /**
     * 1019: the splash screen's SDK splash units: one of a network (code 1) the app carries no SDK
     * for, so the splash falls back to its cached image advert.
     */
    static JSONArray splashUnits() {
        return new JSONArray().fluentAdd(new JSONObject().fluentPut("adType", 1).fluentPut("adId", "network-splash"));
    }

    /** The welfare page's link that plays the task's advert; once it is watched the app asks 5205. */
    String taskLinkParams() {
        return "advertise=" + sdk() + "|5|" + taskUnit() + "&afterViewObtainType=4&taskId=watch-ad";
    }

    private String taskUnit() {
        return maxUnits ? MAX_TASK_UNIT : TASK_UNIT;
    }

    /** 5205: the advert of the welfare task was watched (AdType INTERSTITIAL), so its coins are the user's. */
    static JSONObject taskReward(StubServer server, Map<String, String> p) {
        if (!server.ads.taskUnit().equals(p.get("adUnitId")) || !"INTERSTITIAL".equals(p.get("AdType"))) {
            return StubServer.error(10003, "no advert of this task was watched");
        }
        server.giftMoney += TASK_COINS;
        return StubServer.ok().fluentPut("errMsg", "You earned " + TASK_COINS + " coins for watching");
    }

    /**
     * A chapter list (GetChaptersResponse) carries the reader footer's units (a native ad, then a banner
     * for when the native ad gets none) and position.
     */
    JSONObject withFooterAds(JSONObject chapters) {
        JSONArray list = new JSONArray();
        for (Object[] unit : UNITS) {
            if ((int) unit[0] == POS_READ_BANNER && (int) unit[1] == sdk()) {
                list.add(new JSONObject().fluentPut("adSdkType", unit[1]).fluentPut("adType", unit[2])
                        .fluentPut("adUnitId", unit[3]));
            }
        }
        return chapters.fluentPut("footerAdList", list).fluentPut("footerAdPositionId", POS_READ_BANNER);
    }
}
