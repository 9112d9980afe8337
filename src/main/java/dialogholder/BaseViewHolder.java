package dialogholder;

import android.app.Activity;
import android.view.View;

import viewholder.AbsViewHolder;

/**
 * A dialog's holder whose views are filled by {@link #bind2} and that is told by
 * {@link #onExposed} when the dialog shows.
 *
 * @param <D> the holder's data
 */
public abstract class BaseViewHolder<D> extends AbsViewHolder<D> {

    public BaseViewHolder(Activity activity, int layoutId) {
        super(activity, layoutId);
    }

    @Override
    public void bindData(View view, D data) {
        bind2(view, data);
    }

    /** Fills the views with data. */
    public abstract void bind2(View view, D data);

    @Override
    public void onShow() {
        onExposed();
    }

    /** The dialog shows the holder's view. */
    public void onExposed() {
    }
}
