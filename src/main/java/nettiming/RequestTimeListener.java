package nettiming;

/**
 * Told how long a protocol request took (HttpHelper.Builder.requestTimeListener): onRequestTime
 * after every exchange, onRequestSuccessTime after one that got a parsed answer.
 */
public interface RequestTimeListener {
    void onRequestTime(long requestCostTime);

    void onRequestSuccessTime(long requestCostTime);
}
