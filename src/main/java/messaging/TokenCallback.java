package messaging;

/** Answer to a token request. */
public interface TokenCallback {

    void onSuccess(String token);

    void onError(String code, String message);
}
