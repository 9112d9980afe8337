package app.advert;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tormelin.home.Changdu;

import prefs.Prefs;
import storage.AppPrefsHolder;

/**
 * Hands an app link that arrived while the home screen was already running over to it.
 */
public final class DeepLinkUtil {

    /** Preference file and key where the launch screen stores the app link uri. */
    public static final String PREFS_NAME = "applinkData";
    public static final String KEY_URI = "uri2";

    private DeepLinkUtil() {
    }

    /** Opens the stored app link in the running home screen; the stored link is used once. */
    public static void handleWarmStart(Changdu home) {
        Prefs prefs = AppPrefsHolder.get(PREFS_NAME);
        String link = prefs.getString(KEY_URI, null);
        if (home == null || TextUtils.isEmpty(link)) {
            return;
        }
        prefs.remove(KEY_URI);
        Intent intent = new Intent(home, Changdu.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.startActivity(intent);
    }
}
