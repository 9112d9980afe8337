package com.tormelin.bookshelf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.tormelin.zone.ndaction.ReadOnlineNdAction;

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
     * the book's read action in "changdu_uri", which the launch screen runs.
     *
     * @param name label of the shortcut
     */
    public static void createShortcut(Context context, String name, String bookId, Bitmap icon,
                                      ShortcutCallback callback) {
        boolean result = false;
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                launch.setAction(Intent.ACTION_VIEW);
                launch.putExtra("changdu_uri", ReadOnlineNdAction.buildReadOnlineUrl(bookId, name));
                ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(context, "book_" + bookId)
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
