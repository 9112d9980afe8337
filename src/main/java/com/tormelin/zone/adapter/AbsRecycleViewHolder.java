/*
 * Base ViewHolder that remembers the item it was last bound to and routes binding through doBind.
 * doBind stores the item and then calls bindData inside a try that logs and reports failures. The
 * three-argument bindData falls back to the two-argument one, so a subclass implements only the
 * latter unless it needs the adapter position. Helpers read day mode and activity resume state and
 * compare a data hash stored in a view tag.
 */
package com.tormelin.zone.adapter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import app.adtracking.ErrorReporter;
import com.tormelin.frame.ActivityUtils;
import com.tormelin.frame.R;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.frame.activity.DayModeUtil;
import logging.ErrorLogger;

public abstract class AbsRecycleViewHolder<D> extends RecyclerView.ViewHolder {
    public static final String TAG = "RecycleViewHolder";
    private D data;

    public AbsRecycleViewHolder(View itemView) {
        super(itemView);
    }

    public AbsRecycleViewHolder(View itemView, int viewType) {
        super(itemView);
    }

    public abstract void bindData(D item, int position);

    public void bindData(D item, int realPosition, int position) {
        bindData(item, realPosition);
    }

    /**
     * Returns true only when hashCode matches the value stored by the previous call, then stores
     * the new value. -1 is reserved as "no value" and returns false without storing, so calls with
     * 42, 42 and then 7 return false, true, false.
     */
    public boolean checkAndBindDataHashCode(int hashCode) {

        if (itemView == null) {
            return false;
        }

        if (hashCode == -1) {
            return false;
        }

        Object tag = itemView.getTag(R.id.style_click_wrap_data_hash_code);
        boolean result = hashCode == (tag instanceof Integer ? ((Integer) tag).intValue() : -1);
        itemView.setTag(R.id.style_click_wrap_data_hash_code, Integer.valueOf(hashCode));

        return result;
    }

    /**
     * Stores the item and binds it with position 0.
     */
    public final void bindData(D item) {
        data = item;
        bindData(item, 0);
    }

    public final void doBind(D item, int realDataPosition, int position) {
        try {
            setData(item);
            bindData(item, realDataPosition, position);
        } catch (Exception e) {
            ErrorLogger.log(e);
            ErrorReporter.report(e);
        }
    }

    public void doBind(D item, int position) {
        doBind(item, position, position);
    }

    public <V extends View> V findViewById(@IdRes int id) {
        return itemView.findViewById(id);
    }

    public D getData() {
        return data;
    }

    public boolean getDayMode() {
        return DayModeUtil.isDayMode(itemView);
    }

    public boolean isActivityResumed() {
        Activity activity = ActivityUtils.getActivity(this.itemView);

        // Any activity that is not a BaseActivity, null included, counts as not resumed.
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).isActivityResumed();
        }

        return false;
    }

    public void rebindData() {
        bindData(data, getPosition());
    }

    public void setData(D data) {
        this.data = data;
    }

    /** The holder goes back to the pool (AbsRecycleViewAdapter.onViewRecycled). */
    public void release() {
    }
}
