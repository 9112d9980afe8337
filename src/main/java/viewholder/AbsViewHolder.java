package viewholder;

import android.app.Activity;
import android.view.View;

/**
 * A holder whose data is checked before it is kept: data that is not valid is not bound, and the
 * dialog that shows it is then not made.
 *
 * @param <D> the item data
 */
public abstract class AbsViewHolder<D> extends BindableViewHolder<D> {

    public AbsViewHolder(Activity activity, int layoutId) {
        super(activity, layoutId);
    }

    /** Keeps valid data; it is bound when the view is there. */
    public void bindData(D data) {
        if (isDataValid(data)) {
            setData(data);
        }
    }

    public boolean isDataValid(D data) {
        return data != null;
    }

    /** Whether the kept data is valid. */
    public boolean isDataValid() {
        return getData() != null && isDataValid(getData());
    }

    @Override
    public void onBind(View itemView, D data) {
        bindData(itemView, data);
    }

    /** Fills the views with data. */
    public abstract void bindData(View view, D data);

    /** Told when the user closes the holder's view. */
    public OnCloseListener getCloseCallback() {
        return closeListener;
    }

    /** Whether the app shows its day (not night) colours. */
    public boolean isDayMode() {
        return !com.tormelin.setting.SettingManager.getInstance().isNightMode();
    }

    /** The view the holder's events are tracked on. */
    public View getTrackSource() {
        return getItemView();
    }
}
