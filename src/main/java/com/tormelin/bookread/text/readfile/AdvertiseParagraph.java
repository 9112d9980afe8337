package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tormelin.advertise.AdvertiseData;
import com.tormelin.netprotocol.ProtocolData;

import exposure.Exposable;

import java.util.List;

/**
 * Room on the page for an advert. The advert view arrives when it has loaded
 * ({@link #setAdView(View)}); until then the block keeps its height and the load callback hears
 * that it is loading.
 */
public class AdvertiseParagraph extends ChapterFloatingView<FrameLayout> {

    /**
     * What a chapter-end advert block of a chapter is made from: the advert units to load, the
     * remove-advert offer shown with them and the advert position id.
     */
    public static class AdParagraphData {
        public List<AdvertiseData> ads;
        public ProtocolData.DelAdInfo delAd;
        public int positionId;

        public AdParagraphData(int ignored) {
        }
    }

    public View adView;
    public String positionId;

    public AdvertiseParagraph(long position, float height) {
        this.startPosition = position;
        this.endPosition = position;
        this.viewHeight = height;
    }

    @Override
    public FrameLayout createView(Context context) {
        return new FrameLayout(context);
    }

    @Override
    public void bindView(FrameLayout container) {
        container.removeAllViews();
        if (adView == null) {
            if (loadCallback != null) {
                loadCallback.onLoadChanged(true);
            }
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Puts the loaded advert into the block. */
    public void setAdView(View adView) {
        this.adView = adView;
        if (contentView != null) {
            bindView(contentView);
        }
        if (loadCallback != null) {
            loadCallback.onLoadChanged(false);
        }
    }

    @Override
    public void expose() {
        if (adView instanceof Exposable) {
            ((Exposable) adView).expose();
        }
    }
}
