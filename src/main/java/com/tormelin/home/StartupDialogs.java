package com.tormelin.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tormelin.AbstractActivityGroup;
import com.tormelin.R;
import com.tormelin.frame.ActivityUtils;
import com.tormelin.storage.StorageManager;
import com.tormelin.update.UpdateChecker;

import app.advert.AdEvent;
import app.advert.GoogleUpdateHelper;

import java.lang.ref.WeakReference;

/**
 * Dialogs the home screen shows once it starts: the new-version prompt, shown once per offered
 * version, the server's advert popup (AppAdvertDialog) and after it the store's in-app update check
 * (GoogleUpdateHelper).
 */
public class StartupDialogs {

    private static final String KEY_PROMPTED_VERSION = "startup_prompted_version";
    private static final int PAGE_WAIT_MS = 200;
    private static final int PAGE_WAIT_TRIES = 50;

    /**
     * The screen the dialogs show on, held weakly.
     */
    public static class Host {
        private final WeakReference<Activity> activity;

        public Host(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        public Activity getActivity() {
            Activity a = activity.get();
            return ActivityUtils.isInvalid(a) ? null : a;
        }
    }

    public void start(final Host host) {
        Activity activity = host.getActivity();
        if (activity == null) {
            return;
        }
        // The launch steps take turns: once the advert is over, the store's update check runs.
        AdEvent.setListener(new AdEvent() {
            @Override
            public void onComplete(Class<?> step, Activity done) {
                Activity current = host.getActivity();
                if (step == AppAdvertDialog.class && current != null) {
                    new GoogleUpdateHelper(current, this).checkForUpdate();
                }
            }
        });
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                showUpdatePrompt(host);
                requestAdvertOnFirstPage(host, PAGE_WAIT_TRIES);
            }
        });
    }

    /**
     * The advert shows over the home screen's first page (AppAdvertDialog skips it on any other),
     * so it is asked for once a page is in, checked every PAGE_WAIT_MS.
     */
    private void requestAdvertOnFirstPage(final Host host, final int tries) {
        Activity activity = host.getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof AbstractActivityGroup && ((AbstractActivityGroup) activity).getCurrentActivity() == null) {
            if (tries > 0) {
                activity.getWindow().getDecorView().postDelayed(() -> requestAdvertOnFirstPage(host, tries - 1), PAGE_WAIT_MS);
            }
            return;
        }
        AppAdvertDialog.requestAndShow(activity);
    }

    private void showUpdatePrompt(Host host) {
        final Activity activity = host.getActivity();
        if (activity == null || !UpdateChecker.hasNewVersion()) {
            return;
        }
        int version = UpdateChecker.getLatestVersionCode();
        if (StorageManager.getDefault().getInt(KEY_PROMPTED_VERSION, -1) == version) {
            return;
        }
        StorageManager.getDefault().putInt(KEY_PROMPTED_VERSION, version);

        final String url = UpdateChecker.getDownloadUrl();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                        }
                    }
                })
                .show();
    }
}
