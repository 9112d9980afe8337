package evaluate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.tormelin.common.ActivityStack;
import com.tormelin.netprotocol.ProtocolData;

import util.ActivityUtil;
import util.ThreadUtils;

/**
 * The "rate the app" dialog; OK opens the app's store page.
 */
public class EvaluateDialogs {
    public static void show() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Activity activity = ActivityStack.getInstance().peekFromTop(0);
                if (activity == null || ActivityUtil.isDestroyed(activity)) return;
                new AlertDialog.Builder(activity)
                        .setMessage(android.R.string.ok)
                        .setPositiveButton(android.R.string.ok, (d, w) -> {
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + activity.getPackageName())));
                            } catch (ActivityNotFoundException e) {
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
    }

    /**
     * The rating prompt the server sent (title and text of info) on activity; cancelable lets a
     * tap outside or back close it. OK opens the app's store page.
     */
    public static void show(final Activity activity, final ProtocolData.AppEvaluateInfo info, final boolean cancelable) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || ActivityUtil.isDestroyed(activity)) return;
                new AlertDialog.Builder(activity)
                        .setTitle(info.title)
                        .setMessage(info.content)
                        .setCancelable(cancelable)
                        .setPositiveButton(android.R.string.ok, (d, w) -> {
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + activity.getPackageName())));
                            } catch (ActivityNotFoundException e) {
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
    }
}
