package e4;

import android.view.View;

import androidx.annotation.NonNull;

import viewholder.ViewHolderBase;
import y1.ViewBinder;

/**
 * Item holder that binds its views through a {@link ViewBinder} when it is one, shows the item
 * in {@link #bindData} and then refreshes its state-dependent look in {@link #refreshItemView}.
 *
 * @param <T> item data type
 */
public abstract class BaseViewHolder<T> extends ViewHolderBase<T> {

    public BaseViewHolder(int layoutId) {
        super(layoutId);
    }

    @Override
    public void bindViews(@NonNull View convertView) {
        if (this instanceof ViewBinder) {
            ((ViewBinder) this).initBinding(convertView);
        }
    }

    @Override
    public void onBindData(View convertView, T data) {
        bindData(convertView, data);
        refreshItemView();
    }

    /** Shows the item in the views. */
    public abstract void bindData(View itemView, T item);

    /** Updates colours and icons that depend on the item and the current theme. */
    public void refreshItemView() {
    }

    /** The bound item, null before one is bound. */
    public T getItem() {
        return getData();
    }
}
