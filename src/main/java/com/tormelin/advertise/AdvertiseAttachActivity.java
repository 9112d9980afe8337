package com.tormelin.advertise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Blank screen a loaded full-screen ad is shown over, so the SDK's ad screen never sits directly
 * on top of the page that asked for it. It closes itself when the ad closes or fails, and then
 * clears the "reward ad on screen" flag of RewardAdvertiseHelper.
 */
public class AdvertiseAttachActivity extends Activity {

    /** The ad waiting for the next AdvertiseAttachActivity to be created. */
    private static Pending pending;

    private Pending shown;

    /**
     * Opens the screen over activity and shows the ad there; the listener hears the ad's events.
     */
    public static void start(Activity activity, AdvertiseAdBase ad, Bundle bundle, RewardVediolAdvertiseListener listener) {
        pending = new Pending(ad, bundle, listener);
        activity.startActivity(new Intent(activity, AdvertiseAttachActivity.class));
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shown = pending;
        pending = null;
        // Recreated after the ad was shown, or started without an ad: nothing to show.
        if (shown == null || savedInstanceState != null) {
            RewardAdvertiseHelper.setIsRewardAdShow(false);
            finish();
            return;
        }
        shown.ad.show(this, shown.bundle, new RewardVideoAdvertiseAdapter(shown.listener) {
            @Override
            public void onAdClose(AdvertiseData advertiseData) {
                close();
                super.onAdClose(advertiseData);
            }

            @Override
            public void onAdError(AdvertiseError error) {
                close();
                super.onAdError(error);
            }
        });
    }

    private void close() {
        RewardAdvertiseHelper.setIsRewardAdShow(false);
        if (!isFinishing()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        if (shown != null && isFinishing()) {
            RewardAdvertiseHelper.setIsRewardAdShow(false);
        }
        super.onDestroy();
    }

    private static final class Pending {
        final AdvertiseAdBase ad;
        final Bundle bundle;
        final RewardVediolAdvertiseListener listener;

        Pending(AdvertiseAdBase ad, Bundle bundle, RewardVediolAdvertiseListener listener) {
            this.ad = ad;
            this.bundle = bundle;
            this.listener = listener;
        }
    }
}
