/*
 * Base class for the top-of-page widgets. It binds the shared layout, combines a visible flag with
 * the presence of data in isAvailable, reports width changes to the listener, and places the
 * layout below the status bar according to the reading top mode. setVisibleState calls
 * refreshVisibility only when availability actually changes, so toggling the flag with no data
 * causes no refresh.
 */
package com.tormelin.bookread.text.advertise;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tormelin.ApplicationInit;
import com.tormelin.bookread.text.textpanel.TopWidgetLayout;
import com.tormelin.databinding.ReadTaskNormalLayoutBinding;
import com.tormelin.frame.inflate.AsyncItemViewHolder;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.setting.ReadSettings;

import util.ActivityUtil;
import display.DensityUtil;
import y1.ScreenInfo;

public abstract class ReadTaskAdHolder<D> extends AsyncItemViewHolder<D> {

    public boolean visible = false;
    public boolean loaded = false;
    /**
     * A listener shared by both widgets for width changes and countdown completion; it may be
     * null.
     */
    public final ReadPageAdManager.AdListener2 listener;

    public ReadTaskNormalLayoutBinding binding;

    public ReadTaskAdHolder(AsyncViewStub viewStub, ReadPageAdManager.AdListener2 listener) {
        super(viewStub);
        this.listener = listener;
    }

    public void setVisibleState(boolean visible) {
        // Availability is compared before and after the flag changes, so an unchanged result skips
        // the refresh.
        boolean prevState = isAvailable(getData());
        this.visible = visible;
        if (isAvailable(getData()) != prevState) {
            refreshVisibility();
        }
    }

    @Override
    public void initView(@NonNull View view) {
        binding = ReadTaskNormalLayoutBinding.bind(view);
    }

    @Override
    public void onLayoutChanged() {
        if (binding == null) {
            return;
        }

        itemView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int w = itemView.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            // The right margin is included so the reported width covers all the horizontal space
            // the widget uses.
            w += marginLayoutParams.rightMargin;
        }
        int minWidth = TopWidgetLayout.getInstance().getRightWidth();

        // Example: a right width of 120 and a measured 90 plus margin clamp to 120, which equals
        // the minimum, so no callback is made. A width of 0 skips the clamp and is reported as 0.
        if (w > 0) {
            w = Math.max(minWidth, w);
        }
        if (w == minWidth) {
            return;
        }

        if (listener != null) {
            listener.onWidthChanged(w);
        }
    }

    @Override
    public boolean isAvailable(D data) {
        return data != null && visible;
    }

    public void updateMargin() {
        ReadTaskNormalLayoutBinding binding = this.binding;
        if (binding == null) {
            return;
        }

        View itemView = binding.layout;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            // Top mode 0 places the widget 10 dp below the status bar.
            if (ReadSettings.getInstance().topMode == 0) {
                marginLayoutParams.topMargin = ScreenInfo.statusBarHeight + DensityUtil.dpToPixel(10.0f);
            } else {
                int offset = DensityUtil.dpToPixel(3.0f);
                // Example: status bar 72 px and top area 40 dp at density 3 (120 px): 72 - 60
                // gives a 12 px margin. Results below 3 dp are raised to 3 dp.
                marginLayoutParams.topMargin = Math.max(offset, ScreenInfo.statusBarHeight - (ActivityUtil.dipToPxByContext(ApplicationInit.baseContext, ReadSettings.getInstance().getTopAreaHeight()) / 2));
            }
        }
        // The params are reassigned even when they are not margin params, which requests a new
        // layout.
        itemView.setLayoutParams(layoutParams);
    }

}
