package purchase;

import android.text.TextUtils;

import com.tormelin.common.ToastUtil;

/**
 * What a purchase result does when its callback has nothing of its own to do.
 */
public final class ResultCallbackDefaults {

    private ResultCallbackDefaults() {
    }

    /** Shows the server's message (bought, or why not), if there is one. */
    public static void onResult(ChapterPurchase.ResultCallback callback, boolean success, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(message);
        }
    }
}
