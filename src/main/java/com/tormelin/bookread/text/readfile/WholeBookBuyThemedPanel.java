/*
 * Whole-book purchase panel whose theming matches the expose variant. It applies the reader theme
 * once the base views are set up, draws a rounded top-left to bottom-right gradient in day or
 * night colours, and adds a rounded mask foreground only at night.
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

public class WholeBookBuyThemedPanel extends AbsWholeBookBuyPanel implements View.OnClickListener {

    public WholeBookBuyThemedPanel(ViewStub viewStub) {
        super(viewStub, 0);
    }

    @Override
    public void initViews(View holderView) {
        super.initViews(holderView);
        // Called after super.initViews, because applyTheme needs the inflated contentView and
        // returns early without it.
        refreshTheme();
    }

    @Override
    public void applyTheme() {
        View holderView = contentView;
        if (holderView == null) {
            return;
        }

        Context context = holderView.getContext();

        // Reads day or night from the global reading settings each time the theme is applied.
        boolean isDay = ReadSettings.getInstance().isDayMode();
        ThemeUtil.applyTheme(holderView, isDay);

        // Uses the same corner radius as the night mask below, so the overlay lines up with the
        // background.
        int radius = DensityUtil.dpToPx(9);
        holderView.setBackground(DrawableUtils.createGradientDrawable(context,
                isDay ? new int[]{Color.parseColor("#FFF0DB"), Color.parseColor("#FFE9CE")} :
                        new int[]{Color.parseColor("#A69C8E"), Color.parseColor("#A69786")},
                GradientDrawable.Orientation.TL_BR,
                0,
                0,
                radius));

        // Passing null in day mode removes any night mask left from a previous theme switch.
        holderView.setForeground(isDay ? null : DrawableUtils.createDrawable(context,
                ResourceUtils.getColor(R.color.color_night_mask),
                0,
                0,
                ActivityUtil.dipToPx(ApplicationInit.appContext, 9)));
    }

    @Override
    public void expose() {

    }

    public WholeBookBuyThemedPanel(ViewStub viewStub, int flag) {
        super(viewStub, 0);
    }

}
