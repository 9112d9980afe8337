package task;

/**
 * Receives the result of a background task on the main thread.
 *
 * @param <T> type of the result
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
