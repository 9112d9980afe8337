package com.tormelin.setting;

import util.ThreadUtils;

/**
 * Loads the reading colour schemes off the main thread and hands them over on it.
 */
public final class SchemeLoader {

    /** Told the schemes on the main thread. */
    public interface Callback {
        void onLoaded(ReadScheme[] items);
    }

    private SchemeLoader() {
    }

    public static void load(final Callback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final ReadScheme[] schemes = ReadSettings.listSchemes();
                ThreadUtils.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(schemes);
                    }
                });
            }
        });
    }
}
