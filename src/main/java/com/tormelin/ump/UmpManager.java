package com.tormelin.ump;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ad-consent state as stored by a consent form (IAB TCF keys in the default preferences). Without
 * a stored decision ads may not be requested, so the app answers "no ads".
 */
public final class UmpManager {

    public static final UmpManager INSTANCE = new UmpManager();

    private volatile SharedPreferences prefs;

    private UmpManager() {
    }

    public void init(Context context) {
        if (context != null) {
            prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }
    }

    /** True once the user has answered (gdprApplies is 0, or a TC string is stored). */
    public boolean canRequestAds() {
        SharedPreferences p = prefs;
        if (p == null) {
            return false;
        }
        return p.getInt("IABTCF_gdprApplies", -1) == 0 || !p.getString("IABTCF_TCString", "").isEmpty();
    }

    /** Ads are limited unless purpose 1 (store and access information) was consented to. */
    public boolean isAdLimited() {
        SharedPreferences p = prefs;
        if (p == null) {
            return true;
        }
        if (p.getInt("IABTCF_gdprApplies", -1) == 0) {
            return false;
        }
        String consents = p.getString("IABTCF_PurposeConsents", "");
        return consents.isEmpty() || consents.charAt(0) != '1';
    }

    /**
     * Runs the task once the user has answered the consent form; there is no form to show here, so
     * without an answer nothing runs.
     */
    public void requestConsent(android.app.Activity activity, com.alibaba.fastjson.JSONObject element, Runnable task) {
        if (canRequestAds()) {
            task.run();
        }
    }

    /** Whether the consent form still has to be shown: no decision is stored yet. */
    public boolean isUmpRequired() {
        return !canRequestAds();
    }
}
