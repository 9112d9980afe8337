package bookevent;

/**
 * Told by {@link BookEventCenter} that something about the books changed.
 */
public interface BookEventListener {
    void onEvent();
}
