package messaging;

/** One push message: the data payload as a JSON string, and the notification's title and body. */
public class MessageData {

    /** The push SDK it came from (0 for Firebase). */
    public final int sdk;
    public String title;
    public String data;
    public String body;

    public MessageData(int sdk) {
        this.sdk = sdk;
    }
}
