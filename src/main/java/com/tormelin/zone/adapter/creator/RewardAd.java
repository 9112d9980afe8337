package com.tormelin.zone.adapter.creator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Refreshes the rows of a list in the reader's menus after the reading theme changed.
 */
public final class RewardAd {

    private RewardAd() {
    }

    /** Rebinds all rows of the list for the current theme; see {@link AdapterCreator#applyDefaults}. */
    public static void refreshViews(RecyclerView recyclerView) {
        AdapterCreator.applyDefaults(recyclerView);
    }
}
