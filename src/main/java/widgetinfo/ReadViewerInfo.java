package widgetinfo;

/**
 * What the reader is doing when a chapter is shown, as far as the home-screen widget guide cares.
 */
public class ReadViewerInfo {
    /** Pages are turned automatically. */
    public boolean autoPlaying;
    /** The book is being read aloud. */
    public boolean bookPlaying;

    public ReadViewerInfo() {
    }

    public ReadViewerInfo(int ignored) {
    }
}
