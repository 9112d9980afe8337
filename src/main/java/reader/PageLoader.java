package reader;

import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import viewstate.ViewStateCache;

/**
 * Page loading of the reader; it also keeps the saved view states of the pages of the open book,
 * which reset drops when another book is opened.
 */
public class PageLoader implements ViewStateCache {

    /** Told about pages the loader has loaded. */
    public interface Callback {
    }

    /** Saved view state per page key. */
    public final Map<String, Parcelable> viewStates = new HashMap<>();

    /** Forgets the pages of the previous book. */
    public void reset() {
        viewStates.clear();
    }
}
