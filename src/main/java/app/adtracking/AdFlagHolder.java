/*
 * Mutable holder of one public int flag; the two-argument constructor ignores both arguments and
 * leaves flag at 0.
 */
package app.adtracking;

public class AdFlagHolder {
    public int flag;

    public AdFlagHolder(int f) {
        this.flag = f;
    }

    public AdFlagHolder() {
    }

    public AdFlagHolder(int first, int second) {
    }
}
