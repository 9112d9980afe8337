package com.tormelin;

import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.net.utils.ThreadPools;
import com.tormelin.setting.SettingManager;
import com.tormelin.setting.color.ColorSettings;
import com.tormelin.storage.StorageManager;

/**
 * Loads, off the main thread, the stores and drawables the home screen needs first, so that
 * the first frame does not wait for them.
 */
public final class ResourcePreloader {

    private static final int[] DRAWABLES = {R.drawable.bg_shelf_menu, R.drawable.changdu_tab_bg};

    private ResourcePreloader() {
    }

    public static void preload() {
        StorageManager.preload(SettingManager.STORE, ColorSettings.STORE);
        ThreadPools.io().execute(new Runnable() {
            @Override
            public void run() {
                for (int id : DRAWABLES) {
                    try {
                        ResourceUtils.getDrawable(id);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }
}
