package com.tormelin.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormelin.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shares a text (subject, content and link) through the system share sheet. The screen has no
 * view of its own: it opens the sheet and closes when the sheet returns, telling the callback
 * of the share and the listener registered for the screen that asked.
 */
public class ShareDownUpActivity extends BaseActivity {

    private static final int REQUEST_SHARE = 903;

    private static String subject;
    private static String picture;
    private static String content;
    private static String url;
    /** Held until the share returns: the asker may keep no other reference to it. */
    private static ShareCallback pendingCallback;
    private static WeakReference<Activity> ownerRef;
    private static final Map<Activity, ShareListener> listeners = new WeakHashMap<>();

    /** Sets what the next share sends. */
    public static void setShareData(String shareSubject, String sharePicture, String shareContent, String shareUrl) {
        subject = shareSubject;
        picture = sharePicture;
        content = shareContent;
        url = shareUrl;
    }

    /** Shares a book: its name, introduction and cover, and a link when one is given. */
    public static void startShare(Activity activity, String bookId, String bookName, String introduction,
                                  String imageUrl, String shareUrl) {
        setShareData(bookName, imageUrl, introduction, shareUrl);
        open(activity, null);
    }

    /** Registers the listener told when a share started from the activity went through. */
    public static void setShareListener(Activity activity, ShareListener listener) {
        pruneClosed();
        synchronized (listeners) {
            listeners.put(activity, listener);
        }
    }

    /**
     * Shares the data set by {@link #setShareData}.
     *
     * @param visibleButtons platforms the page offers; the system sheet offers all apps
     */
    public static void share(Activity activity, String visibleButtons, ShareCallback callback) {
        open(activity, callback);
    }

    /** Drops the listeners of screens that are closing or closed. */
    private static void pruneClosed() {
        synchronized (listeners) {
            Iterator<Activity> it = listeners.keySet().iterator();
            while (it.hasNext()) {
                Activity a = it.next();
                if (a == null || a.isFinishing()) {
                    it.remove();
                }
            }
        }
    }

    private static void open(Activity activity, ShareCallback callback) {
        pruneClosed();
        pendingCallback = callback;
        ownerRef = new WeakReference<>(activity);
        activity.startActivity(new Intent(activity, ShareDownUpActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content)) {
            text.append(content);
        }
        if (!TextUtils.isEmpty(url)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(url);
        } else if (!TextUtils.isEmpty(picture)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(picture);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(subject)) {
            send.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            startActivityForResult(Intent.createChooser(send, subject), REQUEST_SHARE);
        } catch (Exception e) {
            ShareCallback callback = pendingCallback;
            pendingCallback = null;
            if (callback != null) {
                callback.onShareError(REQUEST_SHARE, e);
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SHARE) {
            return;
        }
        ShareCallback callback = pendingCallback;
        pendingCallback = null;
        Activity owner = ownerRef == null ? null : ownerRef.get();
        ShareListener listener;
        synchronized (listeners) {
            listener = owner == null ? null : listeners.get(owner);
        }
        if (resultCode == RESULT_OK) {
            if (callback != null) {
                callback.onShareSuccess(requestCode);
            }
            if (listener != null) {
                listener.onShareSuccess();
            }
        } else if (callback != null) {
            callback.onShareCancel(requestCode);
        }
        finish();
    }
}
