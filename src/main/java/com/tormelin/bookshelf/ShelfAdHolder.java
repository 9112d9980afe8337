/*
 * Binds a bookshelf slot that shows a native ad. When the item carries ad data with both ad info
 * and a loader, the loader renders into the container and the slot reports a position exposure;
 * otherwise the slot is collapsed. initViews sizes the cover and container from the CoverSize
 * given to the constructor and wires the remove-ad button. That button's click reads the delete-ad
 * URL that bindItem stores as the view's tag on each bind.
 */
package com.tormelin.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tormelin.frame.ActivityUtils;
import com.tormelin.R;
import com.tormelin.advertise.ChangduNormalAdvertiseAdapter;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.ndaction.NdActionHandler;
import app.adtracking.AdTrackingReporter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import util.ActivityUtil;
import action.ActionHelper;
import com.tormelin.frameutil.ResourceUtils;
import drawable.DrawableUtils;

public class ShelfAdHolder extends BookShelfRecyclerViewAdapter.ItemHolder {

    public View cover;

    public View coverBg;

    public View removeAdView;

    public ViewGroup container; // 广告容器

    /**
     * Supplies the cover width and height and the container height; initViews reads it, so it
     * fixes the slot's size.
     */
    public final BookShelfActivity.CoverSize coverSize;

    public ShelfAdHolder(BookShelfRecyclerViewAdapter adapter, BookShelfActivity.CoverSize coverSize) {
        super(adapter);

        setupHolder();

        this.coverSize = coverSize;
    }

    @Override
    public void bindItem(View view, BookShelfItem item) {
        boolean hidden;
        ShelfAdData adData = item.attachData instanceof ShelfAdData ? (ShelfAdData) item.attachData : null;
        // All three parts are needed. For example, an item whose attachData is a ShelfAdData but
        // whose adLoader is null becomes GONE and returns before any ad is shown or reported.
        hidden = adData == null || adData.adInfo == null || adData.adLoader == null;
        view.setVisibility(hidden ? View.GONE : View.VISIBLE);
        // Reset before the early return so a recycled holder never keeps the remove button from a
        // previous ad.
        removeAdView.setVisibility(View.GONE);

        if (hidden) {
            return;
        }

        final ProtocolData.ShelfAdInfo adInfo = adData.adInfo;

        Bundle extra = new Bundle();
        extra.putBoolean("ADVERTISE_PORTRAIT", true);
        extra.putString("KEY_SOURCE", "Core1");
        int adPositionId = adInfo.shelfAdInfoAdPositionId;
        Activity activity = ActivityUtils.getActivity(view);
        // The loader draws into container; the adapter carries the position id and the show-event
        // name.
        adData.adLoader.show(container, extra, new ChangduNormalAdvertiseAdapter(activity, adPositionId, "bookshelfNativeAdShow"));

        removeAdView.setVisibility(adInfo.isShowDelAd ? View.VISIBLE : View.GONE);
        // The click listener set in initViews reads this tag, so the URL has to be stored on every
        // bind; a null URL makes a click do nothing except tracking.
        removeAdView.setTag(R.id.style_click_wrap_data, adInfo.delAdUrl);

        AdTrackingReporter.reportPositionExposure(ActivityUtils.getActivity(view), adPositionId);
    }

    @Override
    public void initViews(@NonNull View view) {
        Context context = view.getContext();
        cover = view.findViewById(R.id.shelf_cover);
        this.coverBg = view.findViewById(R.id.book_cover_bg);

        ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
        layoutParams.width = coverSize.width;
        layoutParams.height = coverSize.height;

        // cover
        cover.setBackground(DrawableUtils.createShapeDrawable(context, Color.parseColor("#FFF7F7F7"), 0, 0, (int) ResourceUtils.getDimension(R.dimen.book_cover_corner_large)));

        container = view.findViewById(R.id.container);
        removeAdView = view.findViewById(R.id.remove_ad);
        removeAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Repeated taps on the same view within the 1000 window are dropped; each return
                // path in this listener still calls trackViewOnClick.
                if (!ActivityUtil.isClickAllowed(v.hashCode(), 1000)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                String deleteAdUrl = (String) v.getTag(R.id.style_click_wrap_data);
                if (deleteAdUrl == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The request code is appended to the URL before the action is executed on this
                // view.
                deleteAdUrl = NdActionHandler.appendParam(deleteAdUrl, "request_code", 178);
                ActionHelper.executeAction(v, deleteAdUrl, null);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Only the height is set here; the container keeps the width from its layout.
        container.getLayoutParams().height = coverSize.containerHeight;
    }

}
