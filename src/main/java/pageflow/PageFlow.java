package pageflow;

/** The app's page flow. */
public final class PageFlow {

    private PageFlow() {
    }

    /** A screen of the flow. */
    public interface Page {
    }
}
