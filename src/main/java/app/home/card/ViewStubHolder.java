package app.home.card;

import android.view.MotionEvent;
import android.view.View;

import com.tormelin.frame.databinding.LayoutArrowMessageBinding;
import com.tormelin.frame.inflate.AsyncViewStub;

/**
 * A message bubble with an arrow that sits in an AsyncViewStub: the layout is inflated the first
 * time a message is shown, and a touch anywhere closes the bubble.
 */
public abstract class ViewStubHolder {
    public final AsyncViewStub stub;
    /** Null until the stub has been inflated. */
    public LayoutArrowMessageBinding binding;

    public ViewStubHolder(AsyncViewStub stub) {
        this.stub = stub;
    }

    /** Whether the arrow is shown with the message. */
    public boolean isArrowVisible() {
        return false;
    }

    /** Places the arrow after the view has been inflated; the default keeps the layout's place. */
    public void layoutArrow() {
    }

    /** Shows the message, inflating the stub first when needed. */
    public void show(final CharSequence message) {
        if (binding != null) {
            bindMessage(message);
            return;
        }
        if (stub == null) {
            return;
        }
        stub.inflateAsync(new AsyncViewStub.OnInflateListener() {
            @Override
            public void onInflate(AsyncViewStub stubView, View inflated) {
                if (binding == null) {
                    binding = LayoutArrowMessageBinding.bind(inflated);
                }
                bindMessage(message);
            }
        });
    }

    private void bindMessage(CharSequence message) {
        binding.messageView.setText(message);
        binding.arrowView.setVisibility(isArrowVisible() ? View.VISIBLE : View.GONE);
        layoutArrow();
        binding.getRoot().setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return binding != null && binding.getRoot().getVisibility() == View.VISIBLE;
    }

    public void hide() {
        if (binding != null) {
            binding.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * A touch while the bubble is up closes it; the touch is not consumed so the screen under it
     * still gets it.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isShowing()) {
            hide();
        }
        return false;
    }

    /** Hides the bubble and lets go of its views. */
    public void release() {
        hide();
        binding = null;
    }
}
