/*
 * Splits a flat data list into fixed-size pages for a ViewPager, and in loop mode repeats the page
 * range many times to give the look of endless paging. instantiateItem takes a view from the
 * recycled queue that destroyItem fills, or asks the subclass to create one. It then applies the
 * adapter's own page transform if the adapter is a PageTransformer, binds the page's slice of
 * data, and tags the view with that slice for click handling. setPrimaryItem records the current
 * position, which instantiateItem uses as the transform offset. getItemPosition returns
 * POSITION_NONE for every object, so each notifyDataSetChanged rebuilds all pages.
 */
package com.tormelin.zone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tormelin.frame.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import util.ActivityUtil;
import logging.ErrorLogger;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

public abstract class AbsPagerAdapter<D> extends PagerAdapter implements View.OnClickListener {
    public interface PageItemClickListener<D> {
        void onItemClick(View v, D item);
    }

    /**
     * In loop mode getCount multiplies the page count by this, so 3 pages give 29997 positions,
     * and getPageItems maps each one back with modulo.
     */
    public static final int LOOP_MULTIPLIER = 9999;

    public PageItemClickListener<D> itemClickListener;

    public boolean recycleDisabled = false;

    /**
     * Stays -1 until setPrimaryItem first runs, and instantiateItem then passes 0 as the transform
     * offset.
     */
    public int primaryPosition = -1;

    public List<D> dataList = new ArrayList<>();
    public int pageSize = 1;
    /**
     * Filled by destroyItem and drained by instantiateItem; setPageSize empties it whenever the
     * page size actually changes.
     */
    public Queue<View> recycledViews = new ArrayDeque<>();

    public boolean loop = false;
    /**
     * One buffer reused by every getPageItems call, so a caller that keeps the result must copy it
     * first, as instantiateItem does.
     */
    public List<D> pageItems = new ArrayList<>();

    public abstract View createPageView(Context context);

    public abstract void bindPage(View view, List<D> items, int position);

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Returns the items from position*pageSize up to (position+1)*pageSize, clipped to the list
     * size, so 7 items with pageSize 3 give only item 6 for position 2. In loop mode the position
     * is first reduced modulo the page count.
     */
    public List<D> getPageItems(int position) {
        if (loop) {
            position = position % getPageCount();
        }

        pageItems.clear();

        int len = dataList.size();
        int start = position * pageSize;
        int end = (position + 1) * pageSize;
        for (int i = start; i < end; i++) {
            if (i < len) {
                pageItems.add(dataList.get(i));
            }
        }
        return pageItems;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View v = (View) object;
        container.removeView(v);
        // With recycling disabled the removed view is simply dropped.
        if (!recycleDisabled) {
            recycledViews.add(v);
        }
    }

    public int getPageCount() {
        // Ceiling division: 7 items with pageSize 3 give 3 pages, and an empty list gives 0.
        return (dataList.size() + pageSize - 1) / pageSize;
    }

    public boolean isPrimaryPosition(int position) {
        return position == primaryPosition;
    }

    public boolean isLoop() {
        return loop;
    }

    @Override
    public int getCount() {
        int result = getPageCount();
        if (loop) {
            result = result * LOOP_MULTIPLIER;
        }
        return result;
    }

    public void setDataList(List<D> list) {
        this.dataList.clear();
        this.dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setDataArray(D[] array) {
        setDataList(Arrays.asList(array));
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // poll returns null when the queue is empty, which falls through to creating a fresh view.
        View pageView = recycleDisabled ? null : recycledViews.poll();
        if (pageView == null) {
            pageView = createPageView(container.getContext());
        }

        // The offset is relative to the current page, so with primary position 5 a page at
        // position 6 is transformed with 1.
        if (this instanceof ViewPager.PageTransformer) {
            try {
                ((ViewPager.PageTransformer)this).transformPage(pageView, primaryPosition == -1 ? 0 : position - primaryPosition);
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }
        }

        // Copies the shared buffer because the next getPageItems call would overwrite it while the
        // click tag still points at it.
        List<D> pageItems = new ArrayList<>(getPageItems(position));
        try {
            bindPage(pageView, pageItems, position);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        // The click tag is set only when a listener exists, so onClick finds no data for pages
        // built before a listener was set.
        if (itemClickListener != null) {
            pageView.setOnClickListener(this);
            pageView.setTag(R.id.style_click_wrap_data, pageItems);
        }

        container.addView(pageView);
        return pageView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void setRecycleDisabled(boolean recycleDisabled) {
        this.recycleDisabled = recycleDisabled;
    }

    public void setPageSize(int pageSize) {
        // Non-positive sizes become 1, which keeps getPageCount from dividing by zero.
        if (pageSize <= 0) {
            pageSize = 1;
        }
        if (this.pageSize != pageSize) {
            // 清空之前的
            recycledViews.clear();
        }
        this.pageSize = pageSize;
    }

    @Deprecated
    public void setOnItemClickListener(PageItemClickListener<D> listener) {
        this.itemClickListener = listener;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        notifyDataSetChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each exit path calls trackViewOnClick, so the analytics hook records the click whichever
        // branch returns. The listener is reached only when isDoubleClick returns true for this
        // view's hash code with 1000.
        if (!ActivityUtil.isDoubleClick(view.hashCode(), 1000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        List<?> data = (List<?>) view.getTag(R.id.style_click_wrap_data);
        if (data == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (data.size() == 0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (itemClickListener != null) {
            // Only the first item of the page's tagged slice reaches the listener, even when
            // pageSize is above 1.
            itemClickListener.onItemClick(view, (D) data.get(0));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        primaryPosition = position;
    }
}
