package com.tormelin.advertise;

import android.app.Activity;

import app.adtracking.AdTrackingReporter;
import app.adtracking.ErrorReporter;

/**
 * Listener of a view ad shown at an app position: the ad's exposure and revenue are reported for
 * the position id, its errors under the position name. Subclasses add what their screen does.
 */
public class ChangduNormalAdvertiseAdapter extends NormalAdvertiseAdapter {

    public final Activity activity;
    /** Server id of the ad position. */
    public final int positionId;
    /** Name of the position in error reports, e.g. "readFooter". */
    public final String position;

    public ChangduNormalAdvertiseAdapter(Activity activity, int positionId, String position) {
        this.activity = activity;
        this.positionId = positionId;
        this.position = position;
    }

    @Override
    public void onAdExposure(AdvertiseData advertiseData) {
        super.onAdExposure(advertiseData);
        AdTrackingReporter.reportShow(activity, advertiseData, positionId);
    }

    @Override
    public void onPayEvent(AdvertiseData advertiseData) {
        super.onPayEvent(advertiseData);
        AdTrackingReporter.reportRevenue(activity, advertiseData, positionId);
    }

    @Override
    public void onAdError(AdvertiseError advertiseError) {
        super.onAdError(advertiseError);
        ErrorReporter.reportAdError(advertiseError, position);
    }
}
