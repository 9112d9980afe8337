// Stand-in for the native ad templates of Google Mobile Ads (a source module, not published).
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;

/** The portrait template. */
public class TemplatePortraitView extends TemplateView {
    public TemplatePortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
