/*
 * Measures the app's internal and external cache folders by walking them recursively, and lets the
 * user empty both. The static cacheSize is shared, so computeCacheSize refreshes it for this
 * screen and for other callers. Clearing deletes each folder's contents but keeps the folders,
 * then measures again.
 */
package com.tormelin.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.common.ToastUtil;
import com.tormelin.frame.activity.BaseActivity;

import java.io.File;

/** Shows the size of the app's cache folders and clears them. The settings page opens it when there is cache. */
public class ClearCacheActivity extends BaseActivity {
    /** Bytes in the cache folders, as of the last {@link #computeCacheSize}. */
    public static volatile long cacheSize;

    /** Measures the cache folders into {@link #cacheSize} (context null: the app's), then runs done if given. */
    public static void computeCacheSize(Context context, Runnable done) {
        Context c = context != null ? context : ApplicationInit.appContext;
        // A null external cache dir counts as 0. For example, 300 bytes inside plus 200 in a
        // subfolder, with no external dir, gives 500.
        cacheSize = size(c.getCacheDir()) + size(c.getExternalCacheDir());
        if (done != null) {
            done.run();
        }
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        // listFiles is null when the folder can't be read, so it adds nothing rather than failing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                clear(child);
                // Each child's contents are cleared before it is deleted, since a folder is only
                // deleted when empty; failed deletes are ignored.
                child.delete();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        computeCacheSize(this, null);
        SimpleSettingPage.show(this, R.string.setting_clear_cache_title,
                getString(R.string.setting_cache_size, Formatter.formatFileSize(this, cacheSize)));
        Button clear = findViewById(R.id.action);
        clear.setText(R.string.setting_clear_cache_button);
        clear.setVisibility(View.VISIBLE);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear(getCacheDir());
                clear(getExternalCacheDir());
                // Measuring again makes the text show what survived, which stays above 0 if some
                // delete failed.
                computeCacheSize(ClearCacheActivity.this, null);
                ((TextView) findViewById(R.id.text)).setText(getString(R.string.setting_cache_size,
                        Formatter.formatFileSize(ClearCacheActivity.this, cacheSize)));
                ToastUtil.showToast(R.string.setting_cache_cleared);
            }
        });
    }
}
