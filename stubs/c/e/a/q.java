// Stand-in for the value animator of the old animation backport library, shipped obfuscated as
// c.e.a.q (its ValueAnimator); the obfuscated name is on no registry. It hands the work to
// android.animation.ValueAnimator.
package c.e.a;

import android.animation.ValueAnimator;

/** Animates a value over a duration. */
public class q extends a {

    /** Hears each new value. */
    public interface g {
        void onAnimationUpdate(q animation);
    }

    private final ValueAnimator animator;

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
}
