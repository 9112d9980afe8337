package popup;

import android.app.Activity;

import viewholder.AbsViewHolder;

/**
 * A pop-up dialog's holder that is told by {@link #onExpose} when the dialog shows.
 *
 * @param <D> the holder's data
 */
public abstract class PopViewHolder<D> extends AbsViewHolder<D> {

    public PopViewHolder(Activity activity, int layoutId) {
        super(activity, layoutId);
    }

    @Override
    public void onShow() {
        onExpose();
    }

    /** The dialog shows the holder's view. */
    public void onExpose() {
    }
}
