package com.tormelin.bookread.text.readfile;

/** What a pay panel is told by its parts: to load its pay data again, or that the pay closed. */
public final class PayPanelRefresher {
    private PayPanelRefresher() {
    }

    public interface RefreshCallback {
        void refresh();

        void onPayClosed();
    }
}
