/*
 * Stand-in: a value animator of an animation library, known here only by its shrunk name c.e.a.q (its
 * own build can't be had). Only the members BallPulseView calls, each doing its work through Android's
 * own android.animation.ValueAnimator.
 */
package c.e.a;

import android.animation.ValueAnimator;

import java.util.HashMap;
import java.util.Map;

public class q {
    /** Told of each new animated value. */
    public interface g {
        void onAnimationUpdate(q animation);
    }

    private final ValueAnimator animator;
    private final Map<g, ValueAnimator.AnimatorUpdateListener> listeners = new HashMap<>();

    private q(ValueAnimator animator) {
        this.animator = animator;
    }

    /** Animates through the float values. */
    public static q e0(float... values) {
        return new q(ValueAnimator.ofFloat(values));
    }

    /** Duration in ms. */
    public q k(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** Repeat count; -1 repeats for ever. */
    public void t0(int count) {
        animator.setRepeatCount(count);
    }

    /** Delay in ms before the start. */
    public void m(long delay) {
        animator.setStartDelay(delay);
    }

    public void F(final g listener) {
        ValueAnimator.AnimatorUpdateListener l = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                listener.onAnimationUpdate(q.this);
            }
        };
        listeners.put(listener, l);
        animator.addUpdateListener(l);
    }

    /** Removes every update listener. */
    public void j0() {
        listeners.clear();
        animator.removeAllUpdateListeners();
    }

    /** Starts. */
    public void r() {
        animator.start();
    }

    /** Whether it was started and has not ended. */
    public boolean h() {
        return animator.isStarted();
    }

    /** Ends at the last value. */
    public void c() {
        animator.end();
    }

    public void cancel() {
        animator.cancel();
    }

    /** The current value. */
    public Object N() {
        return animator.getAnimatedValue();
    }
}
