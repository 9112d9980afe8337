/*
 * Turns the touch stream of the reading view into taps, drags and long presses. A down event
 * records the start point and schedules the long-press runnable on the main looper. A move beyond
 * the touch slop starts a drag and cancels that runnable. An up event reports a tap only when
 * neither a drag nor a long press happened, and then reset clears the gesture.
 */
package readerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Tells taps, long presses and drags on the reading view apart and reports them to its listener.
 */
public class TouchHelper {

    /** Gestures recognised on the reading view. */
    public interface Listener {
        void onTap(float x, float y);

        void onDrag(float dx, float dy);

        /** A press held in place for the system's long-press time. */
        default void onLongPress(float x, float y) {
        }
    }

    /**
     * This is the distance in pixels, scaled for the screen, that a finger must move before a
     * press counts as a drag.
     */
    public final int touchSlop;
    public Listener listener;
    public float downX;
    public float downY;
    public boolean dragging;
    public boolean longPressed;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * It runs after the long-press timeout unless a drag, up or cancel removed it first. Setting
     * longPressed stops the following up event from also reporting a tap.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            if (listener != null) {
                listener.onLongPress(downX, downY);
            }
        }
    };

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
                longPressed = false;
                handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                // Returning true for down makes the view keep sending the rest of the gesture
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // This is the straight distance from the down point. For example, with a slop of
                // 8, a move of (6, 6) is about 8.49, so the drag starts.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    handler.removeCallbacks(longPress);
                }
                if (dragging && listener != null) {
                    // dx and dy are totals measured from the down point, not steps since the
                    // previous move.
                    listener.onDrag(dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && !longPressed && listener != null) {
                    listener.onTap(event.getX(), event.getY());
                }
                reset();
                return true;
            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
            default:
                // Other actions, such as a second finger going down, are not handled.
                return false;
        }
    }

    /** Forgets the gesture in progress. */
    public void reset() {
        handler.removeCallbacks(longPress);
        dragging = false;
        // longPressed is left as it is here; the next down event clears it.
        downX = downY = 0f;
    }
}
