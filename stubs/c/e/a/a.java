// Stand-in for the base animator class of the old animation backport library, shipped obfuscated
// as c.e.a.a (its Animator); the obfuscated name is on no registry. Backed by android.animation.
package c.e.a;

/** An animation; listeners hear of its start, end, cancel and repeats. */
public abstract class a {

    /** Hears of the animation's moments: a start, b repeat, c end, d cancel. */
    public interface a_2 {
        void a(a animation);

        void b(a animation);

        void c(a animation);

        void d(a animation);
    }
}
