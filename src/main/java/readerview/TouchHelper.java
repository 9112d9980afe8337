package readerview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Tells taps from drags on the reading view and reports them to its listener.
 */
public class TouchHelper {

    /** Gestures recognised on the reading view. */
    public interface Listener {
        void onTap(float x, float y);

        void onDrag(float dx, float dy);
    }

    public final int touchSlop;
    public Listener listener;
    public float downX;
    public float downY;
    public boolean dragging;

    public TouchHelper(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging && listener != null) {
                    listener.onDrag(dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && listener != null) {
                    listener.onTap(event.getX(), event.getY());
                }
                reset();
                return true;
            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
            default:
                return false;
        }
    }

    /** Forgets the gesture in progress. */
    public void reset() {
        dragging = false;
        downX = downY = 0f;
    }
}
