/*
 * Extends the base adapter so that data and selection changes are applied through DiffUtil instead
 * of full refreshes. Each path hands the old and new lists and the old and new selections to a
 * DiffCallBack, then calculates the diff and dispatches the updates to this adapter. Items count
 * as the same, and as unchanged, when their hashCode values match, and the change payload is the
 * new item. Failures are logged and reported rather than thrown.
 */
package com.tormelin.zone.adapter;

import android.content.Context;

import androidx.recyclerview.widget.DiffUtil;

import app.adtracking.ErrorReporter;
import logging.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRecycleViewDiffAdapter<D, VH extends AbsRecycleViewHolder>
        extends AbsRecycleViewAdapter<D, VH> implements DiffComparator<D> {

    /**
     * 变更前的选中项
     */
    public List<D> oldSelectItems = new ArrayList<>();
    public DiffCallBack<D> diffCallback = new DiffCallBack<D>(null, null, this);

    public AbsRecycleViewDiffAdapter(Context context) {
        super(context);
    }

    @Override
    public Object getChangePayload(D oldItem, D newItem) {
        return newItem;
    }

    @Override
    public boolean areItemsTheSame(D oldItem, D newItem) {
        // Identity and content both reduce to hashCode equality, so a change that leaves hashCode
        // the same produces no update.
        return oldItem.hashCode() == newItem.hashCode();
    }

    @Override
    public boolean areContentsTheSame(D oldItem, D newItem) {
        return oldItem.hashCode() == newItem.hashCode();
    }

    /**
     * 刷新数据 最直接的方式
     */
    public void diffRefresh() {
        dispatchDiff(true);
    }

    public void dispatchDiff(boolean update) {
        try {
            // With update true, as from diffRefresh, the current list is passed as both old and
            // new before the diff is calculated.
            if (update)
                diffCallback.updateLists(this.getItems(), this.getItems());
            DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
            ErrorReporter.report(e);
        }
    }

    @Override
    public void setDataArray(List<D> _array) {
        try {
            List<D> oldDataItems = getItems();
            diffCallback.updateLists(oldDataItems, _array);
            List<D> oldSelectItems = getSelectItems();
            super.setNewData(_array, false);
            // this.oldSelectItems is the field snapshot taken at the last setSelectItem, while the
            // local of the same name is the current selection list.
            diffCallback.updateSelection(this.oldSelectItems, oldSelectItems);
            dispatchDiff(false);
        } catch (Exception e) {
            ErrorLogger.log(e);
            ErrorReporter.report(e);
        }
    }

    @Override
    public boolean setSelectItem(D selectItem) {
        boolean result = false;
        try {
            // A copy is taken because getSelectItems returns the live list that
            // super.setSelectItem is about to change.
            oldSelectItems.clear();
            oldSelectItems.addAll(getSelectItems());
            result = super.setSelectItem(selectItem);
            diffCallback.updateSelection(oldSelectItems, getSelectItems());
        } catch (Exception e) {
            ErrorLogger.log(e);
            ErrorReporter.report(e);
        }
        return result;
    }

    @Override
    public void setSelectItems(List<D> items) {
        super.setSelectItems(items);
    }

    @Override
    public void setSelectPosition(int position) {
        super.setSelectPosition(position);
    }

    @Override
    public void setDataArray(List<D> _array, D selectItem) {
        try {
            List<D> oldDataItems = getItems();
            diffCallback.updateLists(oldDataItems, _array);
            oldSelectItems.clear();
            oldSelectItems.addAll(getSelectItems());
            // The selection is set before setNewData, and false keeps it from being cleared by the
            // data replacement.
            super.setSelectItem(selectItem);
            super.setNewData(_array, false);
            diffCallback.updateSelection(this.oldSelectItems, getSelectItems());
        } catch (Exception e) {
            ErrorLogger.log(e);
            ErrorReporter.report(e);
        }
        // Outside the try, so the diff is dispatched even when the steps above failed.
        dispatchDiff(false);
    }
}
