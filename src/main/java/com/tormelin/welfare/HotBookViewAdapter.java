package com.tormelin.welfare;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.adapter.AbsPagerAdapter;

import java.util.List;

/**
 * Pages the hot books' covers, one a page; the screen shows the current book's details below. As
 * the pager's transformer it shrinks the covers beside the current one.
 */
public class HotBookViewAdapter extends AbsPagerAdapter<ProtocolData.TaskBookInfo> implements ViewPager.PageTransformer {

    @Override
    public View createPageView(Context context) {
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return cover;
    }

    @Override
    public void bindPage(View view, List<ProtocolData.TaskBookInfo> items, int position) {
        DrawablePulloverFactory.createDrawablePullover().pullForImageView(items.get(0).imgUrl, (ImageView) view);
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        float scale = 1f - Math.min(1f, Math.abs(position)) * 0.2f;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
