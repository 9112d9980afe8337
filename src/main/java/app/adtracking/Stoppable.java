package app.adtracking;

/** Something on screen that stops its work (auto scrolling, timers) when its page stops. */
public interface Stoppable {
    void onStop();
}
