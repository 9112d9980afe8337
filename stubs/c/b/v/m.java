package c.b.v;

/**
 * An outlined helper of the original build under its shortened name: whether web pages load
 * without their images. The app has no setting that turns images off, so they always load.
 */
public final class m {
    private m() {
    }

    public static boolean a() {
        return false;
    }
}
