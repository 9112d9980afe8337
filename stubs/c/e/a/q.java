// Stand-in for the value animator of the old animation backport library, shipped obfuscated as
// c.e.a.q (its ValueAnimator); the obfuscated name is on no registry. Only the members SignActivity and
// BallPulseView call; it hands the work to android.animation.ValueAnimator.
package c.e.a;

import android.animation.ValueAnimator;

import java.util.HashMap;
import java.util.Map;

/** Animates a value over a duration. */
public class q extends a {

    /** Hears each new value. */
    public interface g {
        void onAnimationUpdate(q animation);
    }

    private final ValueAnimator animator;
    private final Map<g, ValueAnimator.AnimatorUpdateListener> listeners = new HashMap<>();

    public q(ValueAnimator animator) {
        this.animator = animator;
    }

    /** The current animated value. */
    public Object N() {
        return animator.getAnimatedValue();
    }

    /** The values animated between. */
    public Object e() {
        return animator.getValues();
    }

    /** The length of one cycle in ms. */
    public long d() {
        return animator.getDuration();
    }

    /** The time played in the current cycle in ms. */
    public long Q() {
        return animator.getCurrentPlayTime();
    }

    /** Stops telling the listener of new values. */
    public void j(g listener) {
        animator.removeAllUpdateListeners();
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

    /** The interpolator of the values. */
    public void l(android.animation.TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    /** Starts, repeating for ever. */
    public void l0() {
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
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
}
