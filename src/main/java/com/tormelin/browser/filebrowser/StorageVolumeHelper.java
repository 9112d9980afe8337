/*
 * Finds the device's storage volumes through StorageManager and keeps the directory path of the
 * primary volume and of the first non-primary volume listed. Each getInstance call builds a new
 * helper, so it reflects the volumes present at that moment. Either getter returns null when no
 * matching volume with a directory was found.
 */
package com.tormelin.browser.filebrowser;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.tormelin.ApplicationInit;

import java.io.File;
import java.util.List;

/** The device's storage volumes: the primary one and a second (removable) one, if present. */
class StorageVolumeHelper {

    static class Volume {
        private final String path;

        Volume(String path) {
            this.path = path;
        }

        String getPath() {
            return path;
        }
    }

    private Volume primary;
    private Volume secondary;

    /** Null before Android 11, where volumes give no path. */
    static StorageVolumeHelper getInstance() {
        // StorageVolume.getDirectory exists only from API 30 (R), so older systems and a missing
        // app context give null, and callers must check for it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || ApplicationInit.appContext == null) {
            return null;
        }
        StorageManager sm = (StorageManager) ApplicationInit.appContext.getSystemService(Context.STORAGE_SERVICE);
        if (sm == null) {
            return null;
        }
        StorageVolumeHelper helper = new StorageVolumeHelper();
        List<StorageVolume> volumes = sm.getStorageVolumes();
        // Volumes without a directory, such as unmounted ones, are skipped. After the first
        // non-primary volume, any further ones are ignored.
        for (StorageVolume v : volumes) {
            File dir = v.getDirectory();
            if (dir == null) {
                continue;
            }
            if (v.isPrimary()) {
                helper.primary = new Volume(dir.getAbsolutePath());
            } else if (helper.secondary == null) {
                helper.secondary = new Volume(dir.getAbsolutePath());
            }
        }
        return helper;
    }

    Volume getPrimaryVolume() {
        return primary;
    }

    Volume getSecondaryVolume() {
        return secondary;
    }
}
