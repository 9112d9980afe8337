package viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Base of the holders that fill a dialog or a page widget with one item of data. The holder
 * names its layout; the host inflates it and hands the view to {@link #attach(View)}. Data set
 * before or after that is bound once both are there.
 *
 * @param <D> the item data
 */
public abstract class BindableViewHolder<D> {

    /** Told when the holder's view was closed by the user, so the host can react. */
    public interface OnCloseListener {
        void onClose();
    }

    /** Told when the user closes the holder's view; the dialog host closes itself by default. */
    public OnCloseListener closeListener;

    /** Closes the dialog that shows the holder; set by that dialog. */
    public Runnable dismissAction;

    private final Activity activity;
    private final int layoutId;
    private View itemView;
    private D data;

    public BindableViewHolder(Activity activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /** The context of the holder's view, or its activity before attach. */
    public Context getContext() {
        return itemView != null ? itemView.getContext() : activity;
    }

    /** Closes the dialog that shows the holder. */
    public void dismiss() {
        if (dismissAction != null) {
            dismissAction.run();
        }
    }

    /** The inflated view, or null before attach. */
    public View getItemView() {
        return itemView;
    }

    public D getData() {
        return data;
    }

    /** Keeps data and binds it when the view is there. */
    public void setData(D data) {
        this.data = data;
        if (itemView != null) {
            onBind(itemView, data);
        }
    }

    /** The host inflated the layout: the views are set up, then the data (if any) is bound. */
    public void attach(View view) {
        this.itemView = view;
        initView(view);
        if (data != null) {
            onBind(view, data);
        }
    }

    /** Sets up the views of the inflated layout. */
    public void initView(View itemView) {
    }

    /** Fills the views with data. */
    public void onBind(View itemView, D data) {
    }

    /** The holder's view was shown to the user. */
    public void onShow() {
    }
}
