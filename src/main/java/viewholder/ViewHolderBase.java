package viewholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Holds the views of one list item whose layout is inflated later. The wrapping view holder
 * hands over the inflated view through {@link #attach} and the item data through {@link #bind};
 * data that arrives before the view is kept and bound once the view exists.
 *
 * @param <D> item data type
 */
public abstract class ViewHolderBase<D> {

    /** Layout of the item, 0 when the wrapping holder supplies it. */
    public final int layoutId;
    /** Adapter position of the bound item. */
    protected int position;
    protected View convertView;
    private D data;

    public ViewHolderBase(int layoutId) {
        this.layoutId = layoutId;
    }

    /** Finds the item's child views in the inflated layout. */
    public abstract void bindViews(@NonNull View convertView);

    /** Shows the data in the item's views. */
    public abstract void onBindData(View convertView, D data);

    /** Called when the item is tapped. */
    public void onDataClick() {
    }

    /** Takes the inflated item view and binds data that was set before it existed. */
    public final void attach(@NonNull View view) {
        convertView = view;
        bindViews(view);
        if (data != null) {
            onBindData(view, data);
        }
    }

    /** Stores the data and shows it when the view already exists. */
    public final void bind(D item, int position) {
        this.data = item;
        this.position = position;
        if (convertView != null) {
            onBindData(convertView, item);
        }
    }

    public boolean isViewCreated() {
        return convertView != null;
    }

    public D getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }

    public View getConvertView() {
        return convertView;
    }

    /** The context of the item view, null before the view is created. */
    public Context getContext() {
        return convertView == null ? null : convertView.getContext();
    }
}
