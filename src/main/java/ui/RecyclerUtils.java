package ui;

import androidx.recyclerview.widget.RecyclerView;

/** Settings shared by the nested lists of the store and search pages. */
public final class RecyclerUtils {

    private RecyclerUtils() {
    }

    /** A nested list: it lets its page scroll vertically and keeps no change animations. */
    public static void configure(RecyclerView list) {
        list.setNestedScrollingEnabled(false);
        list.setItemAnimator(null);
    }
}
