package com.tormelin.resource.dynamic;

import android.util.AttributeSet;
import android.view.View;

/**
 * Post-processes a view right after a layout inflated through the dynamic resource context
 * created it, with the attributes it was created from.
 */
public interface LayoutProcessor {

    void process(View view, AttributeSet attrs);
}
