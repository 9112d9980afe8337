package account;

/** Told the saved session that a registration made, so that the caller can log in with it. */
public interface SessionListener {
    void onSessionCreated(ReportRecord session);
}
