package com.tormelin.bookread.text;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The menu shown over a text selection of the reader: the entries of a string array, handed to a
 * {@link ReadMenuPopup.Listener} when tapped. The reader places it above or below the selection.
 */
public class SelectionMenuPopup extends ReadPopupWindow {

    public final ReadMenuPopup contentPanel;

    public SelectionMenuPopup(Context context) {
        super(context);
        contentPanel = new ReadMenuPopup(context);
        setContentView(contentPanel);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    public void setItems(ArrayList<Integer> items, ReadMenuPopup.Listener listener) {
        contentPanel.setItems(items, listener);
    }

    /** The height the menu takes on screen, measured from its entries. */
    @Override
    public int getHeight() {
        contentPanel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return contentPanel.getMeasuredHeight();
    }
}
