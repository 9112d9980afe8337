/*
 * Holds the single current retain reward and its absolute end time as static state and pushes them
 * to registered RewardUpdateListener instances. startCountDown sets both unless RewardStateHelper
 * reports a running reward, clear resets them, and each change notifies every listener. A newly
 * added listener gets the current state at once only while it is unexpired. trackSensors builds
 * and sends a tracking event from a reward's embedded data.
 */
package com.tormelin.bookread.text.rewards;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.CardInfo;
import com.tormelin.zone.ndaction.NdActionHandler;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import app.adtracking.SensorsTracker;
import strings.StringUtils;

public class RewardCountDownManager {
    /**
     * Duplicates are allowed: a listener added twice is notified twice, and removeListener drops
     * one occurrence.
     */
    public static List<RewardUpdateListener> listeners = new ArrayList<>();
    public static ProtocolData.Response_3709 currentResponse;
    /**
     * Absolute end time in epoch milliseconds, 0 after clear.
     */
    public static long endTime;

    public static void notifyListener(RewardUpdateListener listener) {
        if (listener == null) {
            return;
        }

        listener.onRewardUpdated(endTime, currentResponse);
    }

    /**
     * Listeners are notified with endTime 0 and a null response, which lets them drop the reward.
     */
    public static void clear() {
        currentResponse = null;
        endTime = 0;

        notifyListeners();
    }

    public static void notifyListeners() {
        for (RewardUpdateListener listener : listeners) {
            notifyListener(listener);
        }
    }

    public static void addListener(RewardUpdateListener listener) {
        if (listener == null) {
            return;
        }

        listeners.add(listener);

        // State is replayed only when the reward is present and unexpired; otherwise the listener
        // waits for the next change.
        if (endTime > System.currentTimeMillis()) {
            if (currentResponse != null) {
                notifyListener(listener);
            }
        }
    }

    public static void trackSensors(
            View view,
            int elementType,
            ProtocolData.Response_3709 rewardItem,
            String prePageSource,
            int elementId) {
        if (rewardItem == null) {
            return;
        }
        // Payload comes from the URL-decoded rechargesensorsdata parameter of ndAction when one
        // exists, otherwise from the retention card's rechargeSensorsData; any failure while
        // reading the action leaves it empty.
        String jsonData = "";
        boolean ndAction = !StringUtils.isEmpty(rewardItem.ndAction);
        if (ndAction) {
            try {
                NdActionHandler.ActionRequest actionRequest = NdActionHandler.ActionRequest.parseWithPrefix(rewardItem.ndAction, null);
                jsonData = actionRequest.getParam("rechargesensorsdata");
                jsonData = URLDecoder.decode(jsonData, "UTF-8");
            } catch (Throwable throwable) {
                jsonData = "";
            }
        } else {
            CardInfo rechargeBalanceInfo = rewardItem.rightBonusRetention;
            if (rechargeBalanceInfo != null) {
                jsonData = rechargeBalanceInfo.rechargeSensorsData;
            }
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(jsonData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            jsonObject = ObjectPoolCenter.getInstance(JSONObject.class).create();
            jsonObject.clear();
        }
        // elementId becomes the payload's element_type, while elementType is passed separately to
        // trackEvent.
        jsonObject.put("element_type", elementId);
        jsonData = jsonObject.toJSONString();
        ObjectPoolCenter.getInstance(JSONObject.class).release(jsonObject);
        SensorsTracker.trackEvent(view, elementType, jsonData, prePageSource);
    }

    public static void removeListener(RewardUpdateListener listener) {
        if (listener == null) {
            return;
        }

        listeners.remove(listener);
    }

    public static void startCountDown(int seconds, ProtocolData.Response_3709 rewardItem) {
        // While RewardStateHelper reports running, the request is ignored, so this reward never
        // replaces that one.
        if (RewardStateHelper.isRunning()) {
            return;
        }
        currentResponse = rewardItem;
        // For example, 30 seconds gives now plus 30,000 ms.
        endTime = (System.currentTimeMillis() + seconds * 1000);

        notifyListeners();
    }
}
