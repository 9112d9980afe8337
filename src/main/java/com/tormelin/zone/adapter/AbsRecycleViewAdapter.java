/*
 * Base RecyclerView adapter that holds a list of items, an optional unlimited mode that repeats
 * the list by multiplying the item count, and a separate list of selected items. Most mutators
 * change the backing list and then call the matching notify method, but setNewData, addNewData and
 * moveItem change data without notifying. onBindViewHolder maps the adapter position to a real
 * index and hands binding to the holder's doBind, which catches its own errors. It then tags the
 * item view with the position, item and holder for click handling. The static helpers compare
 * items by reference, not by equals.
 */
package com.tormelin.zone.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import app.adtracking.ErrorReporter;
import com.tormelin.frame.R;
import utils.PerfLogger;
import logging.ErrorLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @param <D> 数据类型
 */
public abstract class AbsRecycleViewAdapter<D, VH extends AbsRecycleViewHolder> extends RecyclerView.Adapter<VH> {
    public static final String TAG = "AbsRecycleViewAdapter";

    /**
     * In unlimited mode getItemCount reports size times this, so 5 items give 5000 positions, and
     * getItem and onBindViewHolder fold positions back with modulo.
     */
    public static final int UNLIMITED_SIZE_MULTI = 1000;

    protected Context context;

    private List<D> datas;

    private boolean unlimited;  // 数据重复

    protected View.OnClickListener listener;

    private boolean dayModeWork;

    /**
     * 当前选中的数据, 用于多选模式
     */
    private List<D> selectItems = new ArrayList<>();

    private boolean isEdit = false;

    public AbsRecycleViewAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Compares with ==, so an equal but distinct object is not found; a null or empty list gives
     * -1.
     */
    public static <D> int indexOfItem(List<D> list, D item) {
        if (list == null || list.isEmpty()) {
            return -1;
        }
        final int N = list.size();
        for (int i = 0; i < N; i++) {
            if (list.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    public static <D> boolean containsItem(List<D> list, D item) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (D data : list) {
            if (data == item) {
                return true;
            }
        }
        return false;
    }

    public void addDataArray(List<D> array) {
        addDataArray(-1, array);
    }

    public void addItem(D item) {
        if (item == null)
            return;

        // In normal mode the count taken before the add equals the new item's index.
        int oldItemCount = getItemCount();
        datas.add(item);
        notifyItemInserted(oldItemCount);
    }

    public void addNewData(List<D> array) {
        addNewData(-1, array);
    }

    /**
     * 扩展模式，可新加入选中项
     */
    public void addSelectedItem(D selectItem) {
        selectItems.add(selectItem);
    }

    public void clear() {
        int oldItemCount = getItemCount();
        datas.clear();
        notifyDataSetChangedSafely(oldItemCount, 0);
    }

    public Context getContext() {
        return context;
    }

    public D getItem(int position) {
        // Checking the count first keeps the modulo below from dividing by zero. In unlimited mode
        // with 3 items, position 7 maps to 1; out-of-range positions give null.
        if (getItemCount() == 0) {
            return null;
        }
        if (unlimited) {
            position = position % getRealCount();
        }
        if (position >= 0 && position < datas.size()) {
            return datas.get(position);
        }
        return null;
    }

    public View.OnClickListener getItemClickListener() {
        return listener;
    }

    @Override
    public int getItemCount() {
        final int size = datas.size();

        return unlimited ? size * UNLIMITED_SIZE_MULTI : size;
    }

    public int getItemPosition(D data) {
        // Searches from the end, so when one reference appears twice this returns the last index,
        // while indexOfItem returns the first.
        for (int i = datas.size() - 1; i >= 0; i--) {
            if (datas.get(i) == data) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 得到真实数据列表
     * <p>
     * 如果需要也需要修改当前数据，确保外部不能再引用到此数组列表
     */
    public List<D> getItems() {
        return datas;
    }

    public int getMidIndex() {
        // Middle of the reported range: 5 items give 2, 4 give 1, an empty list gives -1, and 3
        // items in unlimited mode (3000 positions) give 1499.
        return (getItemCount() + 1) / 2 - 1;
    }

    /**
     * 得到真实数据个数
     */
    public int getRealCount() {
        return datas.size();
    }

    /**
     * 获取选中的数据
     */
    public List<D> getSelectItems() {
        return selectItems;
    }

    /**
     * 获取第一个选中数据对应的位置
     */
    public int getSelectPosition() {
        if (datas == null || datas.isEmpty() || selectItems == null || selectItems.isEmpty()) {
            return -1;
        }

        return indexOfItem(datas, selectItems.get(0));
    }

    public boolean hasData() {
        return !datas.isEmpty();
    }

    public boolean hasItem(D item) {
        return containsItem(datas, item);
    }

    public View inflate(@LayoutRes int layoutId) {
        // With a null parent the layout root's XML layout params are not applied; inflateView with
        // a parent keeps them without attaching the view.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View inflateView(int item) {
        return inflateView(item, null);
    }

    public boolean isDayModeWork() {
        return dayModeWork;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * 判断是不是最后一项
     *
     * @param item 数据
     */
    public boolean isLast(D item) {
        if (datas == null) {
            return false;
        }

        return !datas.isEmpty() && datas.get(datas.size() - 1) == item;
    }

    public boolean isSelected(D item) {
        return containsItem(selectItems, item);
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    /**
     * Keeps a single selection. It returns false with no change when item is null and nothing is
     * selected, or when item is already selected. Otherwise it replaces the whole selection with
     * item, or empties it for null, and returns true.
     */
    public final boolean toggleSelectItem(D item) {
        // 得到选中列表
        List<D> src = selectItems;

        if (item == null && src.isEmpty()) {
            return false;
        }

        if (item != null && containsItem(src, item)) {
            return false;
        }

        // 清除原选中项
        src.clear();
        if (item != null) {
            src.add(item);
        }
        return true;
    }

    /**
     * 更新全数据，内部调用接口
     */
    public final void notifyDataSetChangedSafely(int oldSize, int newSize) {

        try {
            notifyDataSetChanged();
        } catch (Throwable e) {
            ErrorLogger.log(e);
            ErrorReporter.report(e);
            // 刷新失败时记录异常并重试一次 (after the current layout or scroll pass)
            new Handler(Looper.getMainLooper()).post(this::notifyDataSetChanged);
        }
    }

    /**
     * 更新全数据，内部调用接口
     */
    public final void notifyDataSetChangedDirect(int oldSize, int newSize) {
        notifyDataSetChanged();
    }

    public void moveItem(int oldPos, int newPos) {
        // The list is not notified. newPos indexes the list after removal, so [A,B,C] moving 0 to
        // 2 gives [B,C,A]; positions out of range throw IndexOutOfBoundsException.
        if (oldPos == newPos) {
            return;
        }

        D item = datas.remove(oldPos);
        datas.add(newPos, item);
    }

    public void onBindViewHolderOnDebug(VH holder, D data,
                                        int realPosition, int position) {
        // Times the four-argument bind with nanoTime and logs the holder class, real position and
        // view type.
        long startTime = System.nanoTime();
        onBindViewHolder(holder, data, realPosition, position);
        PerfLogger.log(startTime, "AbsRecycleViewHolder:" + holder.getClass().getName() + ",position:" + realPosition + ",viewType:" + getItemViewType(realPosition));
    }

    public void onItemChange(D item) {
        int position = getItemPosition(item);
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    /**
     * 删除指定数据
     */
    public void removeItem(D item) {
        if (item == null)
            return;
        // List.remove uses equals for the selection, while the position lookup below uses ==.
        selectItems.remove(item);
        int position = indexOfItem(datas, item);
        if (position > -1) {
            datas.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * 移除已选中项
     */
    public void removeSelectedItem(D selectedItem) {
        selectItems.remove(selectedItem);
    }

    public void setDataArray(List<D> array) {
        if (array == null) {
            return;
        }

        // Captured before the list is replaced so the old and new sizes can both be passed on.
        int oldItemCount = getItemCount();
        setNewData(array);
        notifyDataSetChangedSafely(oldItemCount, getItemCount());
    }

    /**
     * 用列表的数据
     */
    public void setDataArrayWithSelectedItems(List<D> dataList, List<D> selectItems) {
        if (dataList == null) {
            return;
        }

        int oldItemCount = getItemCount();
        setNewData(dataList);
        if (selectItems != null) {
            setSelectItems(selectItems);
        }
        notifyDataSetChangedSafely(oldItemCount, getItemCount());
    }

    /**
     * 设置是否按白天模式工作
     */
    public void setDayModeWork(boolean dayModeWork) {
        this.dayModeWork = dayModeWork;
    }

    /**
     * 设置是否是编辑状态(主要在点击的时候，做分流处理)
     */
    public void setEdit(boolean edit) {
        this.isEdit = edit;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * 保证每次新数据
     * <p>
     * 注意：此个方法不会触发UI刷新
     */
    public void setNewData(List<D> src) {
        setNewData(src, true);
    }

    public boolean setSelectItem(D item) {
        boolean result = false;
        try {
            result = toggleSelectItem(item);
        } catch (Exception e) {
            ErrorLogger.log(e);
            ErrorReporter.report(e);
        }
        return result;
    }

    public void setSelectItems(List<D> items) {
        selectItems.clear();
        selectItems.addAll(items);
    }

    public void setSelectPosition(int position) {
        selectItems.clear();
        // Bounded by getItemCount, so in unlimited mode positions past the real size are accepted
        // and getItem maps them back with modulo.
        if (position >= 0 && position < getItemCount()) {
            selectItems.add(getItem(position));
        }
    }

    public void setUnlimited(boolean unlimited) {
        this.unlimited = unlimited;
    }

    public void updateDataSetChange() {
        int size = getItemCount();
        notifyDataSetChangedSafely(size, size);
    }

    /**
     * 更新已选中状态
     */
    public void updateSelectState(D selectedItem) {
        if (containsItem(selectItems, selectedItem)) {
            selectItems.remove(selectedItem);
        } else {
            selectItems.add(selectedItem);
        }
    }

    /**
     * 添加数据
     *
     * @param position 索引
     * @param array    扩展数据
     */
    public void addDataArray(int position, List<D> array) {
        if (array == null) {
            return;
        }

        int oldItemCount = getItemCount();
        addNewData(position, array);
        // Reports the added items as an insertion. A negative position means append, so the range
        // starts at the old count.
        if (position >= 0) {
            notifyItemRangeInserted(position, array.size());
        } else {
            notifyItemRangeInserted(oldItemCount, array.size());
        }
    }

    public void addNewData(int position, List<D> src) {
        if (datas == null || src == null) {
            return;
        }
        // A position outside 0..size appends, so with 4 items position 9 appends; callers must
        // notify on their own.
        if (position < 0 || position > datas.size()) {
            datas.addAll(src);
        } else {
            datas.addAll(position, src);
        }
    }

    public View inflateView(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        D item = getItem(position);
        // Uses the same folding as getItem, so with 4 real items position 9 gives realPosition 1.
        int realPosition = unlimited ? (position % getRealCount()) : position;

        onBindViewHolder(viewHolder, item, realPosition, position);
        // The plain view tag holds the item only when a listener is set; the keyed tags are always
        // written so click code can read the raw position, item and holder.
        if (listener != null) {
            viewHolder.itemView.setOnClickListener(listener);
            viewHolder.itemView.setTag(item);
        }
        viewHolder.itemView.setTag(R.id.style_click_position, Integer.valueOf(position));
        viewHolder.itemView.setTag(R.id.style_click_wrap_data, item);
        viewHolder.itemView.setTag(R.id.style_view_holder, viewHolder);
    }

    /**
     * 更新全数据，外部接口
     *
     * @param src            新数据
     * @param isClearSupport 是否清除多选支持集合
     */
    public void setNewData(List<D> src, boolean isClearSupport) {
        // Copies src into the existing list, so later changes to src do not reach the adapter,
        // while getItems keeps returning this same list. Passing false keeps selections even when
        // their items are no longer in the data.
        datas.clear();
        if (src != null) {
            datas.addAll(src);
        }

        if (isClearSupport) {
            selectItems.clear();
        }
    }

    public void setDataArray(D[] array) {
        // Passes a null selection, so setNewData clears the selection and nothing is reselected.
        setDataArray(Arrays.asList(array), null);
    }

    public void setDataArray(List<D> _array, D selectItem) {
        if (_array == null) {
            return;
        }

        int oldItemCount = getItemCount();
        setNewData(_array);
        if (selectItem != null) {
            // setNewData has just emptied the selection, so the toggle adds this item and returns
            // true.
            setSelectItem(selectItem);
        }
        notifyDataSetChangedSafely(oldItemCount, getItemCount());
    }

    @CallSuper
    public void onBindViewHolder(VH viewHolder, D dataItem, int realPosition, int position) {
        try {
            viewHolder.doBind(dataItem, realPosition, position);
        } catch (Exception e) {
            ErrorLogger.log(e);
            ErrorReporter.report(e);
        }
    }

    @Override
    public void onViewRecycled(@androidx.annotation.NonNull VH holder) {
        holder.release();
    }
}
