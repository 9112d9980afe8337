/*
 * Copies the image at the first URL parameter into the target file in the background, creating
 * missing parent folders first. The result is true only when the whole stream was written. On any
 * exception the partial file is deleted. The activity is held through a weak reference, so the
 * task does not keep a closed screen in memory.
 */
package com.tormelin.share.twitter.download;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/** Downloads the image at the URL (the first parameter) into the file; true when it is there. */
public class ImageDownloadTask extends AsyncTask<String, Void, Boolean> {
    private final WeakReference<Activity> activityReference;
    private final File target;

    public ImageDownloadTask(Activity activity, File target) {
        this.activityReference = new WeakReference<>(activity);
        this.target = target;
    }

    public WeakReference<Activity> getActivityReference() {
        return activityReference;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (InputStream in = new URL(urls[0]).openStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // The loop ends when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            target.delete();
            return false;
        }
    }
}
