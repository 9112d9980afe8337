// Stand-in for the native ad templates of Google Mobile Ads (a source module, not published).
// It shows the ad's headline; tapping it is a click on the ad.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/** A view that lays out a native ad. */
public class TemplateView extends FrameLayout {
    private final TextView headline;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headline = new TextView(context);
        headline.setTextColor(Color.BLACK);
        headline.setBackgroundColor(Color.rgb(250, 230, 160));
        headline.setGravity(Gravity.CENTER);
        headline.setMinHeight((int) (72 * getResources().getDisplayMetrics().density));
        addView(headline, new LayoutParams(-1, -2));
    }

    public void setStyles(NativeTemplateStyle styles) {
        if (styles.mainBackgroundColor != null) {
            setBackground(styles.mainBackgroundColor);
        }
    }

    public void setNativeAd(final NativeAd ad) {
        headline.setText(ad.getHeadline());
        headline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.performClick();
            }
        });
        ad.recordImpression();
    }
}
