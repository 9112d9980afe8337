package messaging;

import android.app.Activity;
import android.content.Context;

/**
 * A push SDK behind one interface; the implementation is found with ServiceLoader.
 */
public interface MessageAgent {

    /** The push SDKs an agent can stand for. */
    enum MessageSdk {
        FIREBASE
    }

    MessageSdk getSdk();

    String getToken();

    /** Starts the SDK; pushes and token changes go to the listener from then on. */
    void init(Context context, String appId, MessageListener listener);

    /** Asks the SDK for this device's token. */
    void register(TokenCallback callback);

    void onAppStart(Activity target);
}
