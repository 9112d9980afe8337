/*
 * Feeds the trailer strip of the welfare screen. Each page is inflated with a ViewHolder stored in
 * its tag and shows the first trailer of its item list. Taps on the text are forwarded to the
 * inherited item listener. The adapter is also its own page transformer and slides pages
 * vertically.
 */
package com.tormelin.welfare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.tormelin.R;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.adapter.AbsPagerAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PreviewMessageViewAdapter extends AbsPagerAdapter<ProtocolData.DayTaskTrailer> implements View.OnClickListener, ViewPager.PageTransformer {
    @Override
    public View createPageView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.page_item_newer_preview_msg, null);
        view.setTag(new ViewHolder(view));
        return view;
    }

    @Override
    public void bindPage(View view, List<ProtocolData.DayTaskTrailer> list, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The holder was stored as the view's tag in createPageView.
        holder.bind(list, position, this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ProtocolData.DayTaskTrailer data = (ProtocolData.DayTaskTrailer) v.getTag(R.id.style_click_wrap_data);
        // The tagged trailer is passed on even when it is null, and only if a listener has been
        // set.
        if (null != itemClickListener)
            itemClickListener.onItemClick(v, data);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Cancels the horizontal offset ViewPager gives each page and replaces it with a vertical
        // one. At position 1 the page sits one height below the current page and is shifted back
        // by one width to line up with it.
        page.setTranslationY(position*page.getHeight());
        page.setTranslationX(-position*page.getWidth());
    }

    public static class ViewHolder {
        TextView remarkView;

        public ViewHolder(View v) {
            remarkView = (TextView) v.findViewById(R.id.remark);
        }

        public void bind(List<ProtocolData.DayTaskTrailer> datas, int position, View.OnClickListener listener) {
            // Only the first trailer of the page's list is shown, and position is not used.
            ProtocolData.DayTaskTrailer data = datas.get(0);
            remarkView.setText(data.trailerRemark);
            remarkView.setTag(R.id.style_click_wrap_data, data);
            remarkView.setOnClickListener(listener);
        }
    }
}
