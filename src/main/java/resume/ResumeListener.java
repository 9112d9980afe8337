package resume;

/**
 * Registered with {@link ResumeDispatcher} by a screen that waits for the app to come back.
 */
public interface ResumeListener {
}
