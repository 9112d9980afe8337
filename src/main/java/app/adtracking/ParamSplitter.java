package app.adtracking;

/**
 * Splits the tracking values that ndaction urls carry after a comma (",TrackPosition=..." and
 * ",sendid=...") off the parameter text.
 */
public final class ParamSplitter {

    private ParamSplitter() {
    }

    /** Returns {text without the TrackPosition part, its value}; the value is "" when absent. */
    public static String[] splitTrackPosition(String text) {
        return split(text, ",TrackPosition=");
    }

    /** Returns {text without the sendid part, its value}; the value is "" when absent. */
    public static String[] splitSendId(String text) {
        return split(text, ",sendid=");
    }

    /**
     * The value runs from the marker to the next comma or the end of the text; the parts before
     * and after it are joined again.
     */
    private static String[] split(String text, String marker) {
        if (text == null) {
            return new String[]{null, ""};
        }
        int start = text.indexOf(marker);
        if (start < 0) {
            return new String[]{text, ""};
        }
        int valueStart = start + marker.length();
        int end = text.indexOf(',', valueStart);
        String value = end < 0 ? text.substring(valueStart) : text.substring(valueStart, end);
        String rest = end < 0 ? text.substring(0, start) : text.substring(0, start) + text.substring(end);
        return new String[]{rest, value};
    }
}
