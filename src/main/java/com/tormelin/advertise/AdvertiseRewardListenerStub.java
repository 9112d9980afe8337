/*
 * Receives the ad listener callbacks that arrive as strings over a binder, decodes them with
 * fastjson into AdvertiseData, AdvertiseError or a Bundle, and posts the matching call to the
 * local listener. Every callback goes through post, which drops the task when there is no
 * listener, so nothing is parsed in that case. Parsing happens inside the posted Runnable, not on
 * the calling binder thread.
 */
package com.tormelin.advertise;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

import util.ThreadUtils;

/**
 * Binder listener handed to AdvertiseService: it turns the service's string callbacks (fastjson
 * text of AdvertiseData / AdvertiseError, and a bundle as JSON) back into calls of the local
 * listener, on the main thread. With a null listener (preloading) the callbacks are dropped.
 */
public class AdvertiseRewardListenerStub extends IAdvertiseListener.Stub {
    public final RewardVediolAdvertiseListener listener;

    public AdvertiseRewardListenerStub(RewardVediolAdvertiseListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is final, so this null check holds for the whole life of the stub.
     */
    private void post(Runnable task) {
        if (listener != null) {
            ThreadUtils.runOnMainThread(task);
        }
    }

    private static AdvertiseData data(String json) {
        // A null text or a null parse result becomes an empty AdvertiseData, so the listener never
        // receives null.
        AdvertiseData data = json == null ? null : JSON.parseObject(json, AdvertiseData.class);
        return data != null ? data : new AdvertiseData();
    }

    @Override
    public void onAdReward2(final String str) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReward(data(str));
            }
        });
    }

    @Override
    public void onAdExposure2(final String str) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdExposure(data(str));
            }
        });
    }

    @Override
    public void onAdClicked(final String str) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onADClicked(data(str));
            }
        });
    }

    @Override
    public void onAdClose2(final String str) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClose(data(str));
            }
        });
    }

    @Override
    public void onAdLoaded2(final String str) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(data(str));
            }
        });
    }

    @Override
    public void onPayEvent2(final String str) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPayEvent(data(str));
            }
        });
    }

    @Override
    public void onAdError2(final String str) {
        post(new Runnable() {
            @Override
            public void run() {
                AdvertiseError error = str == null ? null : JSON.parseObject(str, AdvertiseError.class);
                // A null text or parse result is replaced by a no-fill error with SDK NONE, type
                // REWARDED_VIDEO and an empty unit id.
                listener.onAdError(error != null ? error : RewardAdvertiseHelper.noFill(null));
            }
        });
    }

    @Override
    public void onEvent2(final String name, final String bundleJson) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(name, toBundle(bundleJson));
            }
        });
    }

    /** The bundle written by BundleConverter.toJson: one entry per JSON field. */
    static Bundle toBundle(String json) {
        Bundle bundle = new Bundle();
        // A null text or null parse gives an empty bundle rather than null.
        JSONObject object = json == null ? null : JSON.parseObject(json);
        if (object == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> e : object.entrySet()) {
            Object value = e.getValue();
            // fastjson yields Integer for small whole numbers, Long for larger ones and BigDecimal
            // for decimals, so 5 becomes an int, 5000000000 a long and 1.5 a double.
            if (value instanceof Integer) {
                bundle.putInt(e.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(e.getKey(), (Long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(e.getKey(), (Boolean) value);
            } else if (value instanceof BigDecimal || value instanceof Double || value instanceof Float) {
                bundle.putDouble(e.getKey(), ((Number) value).doubleValue());
            } else if (value instanceof JSONObject) {
                // Nested objects are serialised and parsed again recursively; arrays and other
                // values fall to the string branch as their text, e.g. [1,2] becomes the string
                // "[1,2]", and null values are skipped.
                bundle.putBundle(e.getKey(), toBundle(((JSONObject) value).toJSONString()));
            } else if (value != null) {
                bundle.putString(e.getKey(), value.toString());
            }
        }
        return bundle;
    }
}
