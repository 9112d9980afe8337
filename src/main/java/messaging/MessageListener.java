package messaging;

/** Told about each push message and each new token of this device. */
public interface MessageListener {

    void onMessage(MessageData message);

    void onNewToken(String token);
}
