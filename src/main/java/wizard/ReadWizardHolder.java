package wizard;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.frame.inflate.AsyncItemViewHolder;

/**
 * The guide laid over the reader the first time a page-turn mode is used: a full-screen layout
 * that shows where to tap. A tap anywhere goes to {@link #eventListener}.
 */
public class ReadWizardHolder extends AsyncItemViewHolder<Object> {

    private final Activity activity;
    private final int layoutRes;
    /** Top padding of the guide, in pixels. */
    private final int topPadding;

    /**
     * @param layoutRes  layout of the guide
     * @param topPadding room kept free at the top, in pixels
     */
    public ReadWizardHolder(Activity activity, int layoutRes, int topPadding) {
        super(null);
        this.activity = activity;
        this.layoutRes = layoutRes;
        this.topPadding = topPadding;
    }

    /** Inflates the guide (not yet attached); the caller adds it to its container. */
    public View inflateView() {
        rootView = LayoutInflater.from(activity).inflate(layoutRes, null);
        rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop() + topPadding,
                rootView.getPaddingRight(), rootView.getPaddingBottom());
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick();
            }
        });
        return rootView;
    }

    /**
     * A key while the guide is on the screen counts as a tap on it and goes no further.
     *
     * @return true when the guide took the key
     */
    public boolean onBackPressed() {
        if (rootView == null || !rootView.isShown()) {
            return false;
        }
        dispatchClick();
        return true;
    }

    /** Takes the guide off the screen. */
    @Override
    public void release() {
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.release();
    }
}
