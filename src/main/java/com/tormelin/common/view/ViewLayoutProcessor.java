package com.tormelin.common.view;

import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tormelin.resource.dynamic.LayoutProcessor;

/**
 * Re-reads the text and hint of inflated text views through the view's resources, so texts
 * replaced by the dynamic resource layer show instead of those the XML attributes resolved to.
 */
public class ViewLayoutProcessor implements LayoutProcessor {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    @Override
    public void process(View view, AttributeSet attrs) {
        if (!(view instanceof TextView) || attrs == null) {
            return;
        }
        TextView textView = (TextView) view;
        int textId = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
        if (textId != 0) {
            textView.setText(view.getResources().getText(textId));
        }
        int hintId = attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0);
        if (hintId != 0) {
            textView.setHint(view.getResources().getText(hintId));
        }
    }
}
