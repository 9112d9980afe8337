package exposure;

/**
 * Something on screen that reports its exposure (tracking) when it is shown.
 */
public interface Exposable {
    void expose();
}
