// Stand-in for the native ad templates of Google Mobile Ads (a source module, not published).
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

/** Colours of a template. */
public class NativeTemplateStyle {
    ColorDrawable mainBackgroundColor;

    public static class Builder {
        private final NativeTemplateStyle style = new NativeTemplateStyle();

        public Builder withMainBackgroundColor(ColorDrawable color) {
            style.mainBackgroundColor = color;
            return this;
        }

        public NativeTemplateStyle build() {
            return style;
        }
    }
}
