package messaging;

/**
 * The listener that the push SDK's service, created apart from the app's screens, hands its
 * messages and tokens to.
 */
public final class MessageAgentHolder {

    public static volatile MessageListener listener;

    private MessageAgentHolder() {
    }
}
