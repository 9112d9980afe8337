// Stand-in for the Firebase SDK (Dynamic Links; not served here). There is no link service: a long dynamic link
// in the intent (its "link" parameter, with "amv" the minimum app version) is read locally; any
// other intent has no pending link.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Reads the dynamic link an intent carries. */
public final class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        String link = data == null || data.isOpaque() ? null : data.getQueryParameter("link");
        if (link == null) {
            return Tasks.forResult(null);
        }
        int minVersion = 0;
        try {
            String amv = data.getQueryParameter("amv");
            minVersion = amv == null ? 0 : Integer.parseInt(amv);
        } catch (NumberFormatException ignored) {
        }
        return Tasks.forResult(new PendingDynamicLinkData(Uri.parse(link), System.currentTimeMillis(), minVersion));
    }
}
