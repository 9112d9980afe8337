package clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.tormelin.common.CommonContext;

/**
 * Plain-text access to the system clipboard.
 */
public final class ClipboardHelper {

    private static ClipboardHelper instance;

    private final ClipboardManager manager;

    private ClipboardHelper(Context context) {
        manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** The clipboard of the application context. */
    public static synchronized ClipboardHelper getClipboard() {
        if (instance == null) {
            instance = new ClipboardHelper(CommonContext.getContext());
        }
        return instance;
    }

    /** Puts the text on the clipboard. */
    public void setText(CharSequence text) {
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
