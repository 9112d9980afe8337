package com.tormelin.bookshelf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

/**
 * Shelf helpers that reach outside the app.
 */
public final class BookshelfUtils {

    /** Told whether the launcher took the request. */
    public interface ShortcutCallback {
        void onResult(boolean result);
    }

    private BookshelfUtils() {
    }

    /**
     * Asks the launcher to pin a shortcut that opens the book. The shortcut starts the app with
     * the book's read link in "changdu_uri", which the launch screen runs.
     *
     * @param readUrl the book's read link (a local book's path)
     * @param name    label of the shortcut
     */
    public static void createShortcut(Context context, String readUrl, String name, Bitmap icon,
                                      ShortcutCallback callback) {
        boolean result = false;
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                launch.setAction(Intent.ACTION_VIEW);
                launch.putExtra("changdu_uri", readUrl);
                ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(context, readUrl)
                        .setShortLabel(name)
                        .setIntent(launch);
                if (icon != null && !icon.isRecycled()) {
                    builder.setIcon(IconCompat.createWithBitmap(icon.copy(icon.getConfig(), false)));
                }
                result = ShortcutManagerCompat.requestPinShortcut(context, builder.build(), null);
            }
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
