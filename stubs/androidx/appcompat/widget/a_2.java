/*
 * Stand-in: an outlined arithmetic helper of the original build (shrinker output, not source), which
 * the app's code calls by this name.
 */
package androidx.appcompat.widget;

/** a(x, b, c, d) is (x - b) / c + d in int arithmetic. */
public final class a_2 {

    private a_2() {
    }

    /** For x = 1, 2, 3, 4, 5 with (1, 2, 1): 1, 1, 2, 2, 3, one step every second value. */
    public static int a(int x, int b, int c, int d) {
        return (x - b) / c + d;
    }
}
