/*
 * Whole-book purchase panel that styles itself for the reader's day or night mode. Once the base
 * class has found its views, the theme is applied at once. The panel gets a rounded diagonal
 * gradient background with day and night colour pairs. At night only, a mask foreground with the
 * same corner size is laid over it.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewStub;

import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.common.ThemeUtil;
import com.tormelin.setting.ReadSettings;

import display.DensityUtil;
import drawable.DrawableUtils;
import com.tormelin.frameutil.ResourceUtils;
import util.ActivityUtil;

public class WholeBookBuyExposePanel extends AbsWholeBookBuyPanel implements View.OnClickListener {


    public WholeBookBuyExposePanel(ViewStub viewStub) {
        super(viewStub, 0);
    }

    @Override
    public void initViews(View holderView) {
        super.initViews(holderView);
        // Runs after the base setup so contentView and the text views exist when the theme is
        // applied.
        refreshTheme();
    }

    @Override
    public void applyTheme() {
        View holderView = contentView;
        if (holderView == null) {
            return;
        }

        Context context = holderView.getContext();

        // The mode comes from the global reading settings, not from the holder.
        boolean isDay = ReadSettings.getInstance().isDayMode();
        ThemeUtil.applyTheme(holderView, isDay);

        // The 9 dp radius matches the 9 dip corners of the night mask, so the mask covers the
        // gradient exactly.
        int radius = DensityUtil.dpToPx(9);
        holderView.setBackground(DrawableUtils.createGradientDrawable(context,
                isDay ? new int[]{Color.parseColor("#FFF0DB"), Color.parseColor("#FFE9CE")} :
                        new int[]{Color.parseColor("#A69C8E"), Color.parseColor("#A69786")},
                GradientDrawable.Orientation.TL_BR,
                0,
                0,
                radius));

        // In day mode the foreground is set to null, which clears a mask left from an earlier
        // night theme.
        holderView.setForeground(isDay ? null : DrawableUtils.createDrawable(context,
                ResourceUtils.getColor(R.color.color_night_mask),
                0,
                0,
                ActivityUtil.dipToPx(ApplicationInit.appContext, 9)));
    }

    @Override
    public void expose() {
        if (!isInflated()) {
            return;
        }


    }

    public WholeBookBuyExposePanel(ViewStub viewStub, int flag) {
        super(viewStub, 0);
    }

}
