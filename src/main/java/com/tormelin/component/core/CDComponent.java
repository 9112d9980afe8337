/*
 * Holds one process-wide CDComponent. init stores the application and the very configs object it
 * is given. getInstance hands that object out, and if it is asked before init it creates a
 * placeholder with a null application and fresh configs. The user setters write straight into the
 * shared configs, so the caller that built them sees every change. The debug flag is static and
 * separate from the instance.
 */
package com.tormelin.component.core;

import android.app.Application;

/**
 * The app's components' shared state: the application and the configs it was started with, which
 * later user changes update in place.
 */
public final class CDComponent {
    private static volatile CDComponent instance;
    private static volatile boolean debug;

    private final Application application;
    private final CDComponentConfigs configs;

    private CDComponent(Application application, CDComponentConfigs configs) {
        this.application = application;
        this.configs = configs;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Replaces any instance, including a placeholder made by an earlier getInstance; code that
     * kept the placeholder goes on writing to its configs, not to these.
     */
    public static void init(Application application, CDComponentConfigs configs) {
        instance = new CDComponent(application, configs);
    }

    /** The started components; before init, one with empty configs. */
    public static CDComponent getInstance() {
        // Reads the volatile field once into a local so the null check and the return see the same
        // object; the second check under the lock stops two threads from each building a
        // placeholder.
        CDComponent current = instance;
        if (current == null) {
            synchronized (CDComponent.class) {
                if (instance == null) {
                    instance = new CDComponent(null, new CDComponentConfigs());
                }
                current = instance;
            }
        }
        return current;
    }

    public Application getApplication() {
        return application;
    }

    public CDComponentConfigs getConfigs() {
        return configs;
    }

    public String getUserId() {
        return configs.userId;
    }

    public void setUserId(String userId) {
        configs.setUserId(userId);
    }

    public void setSid(String sid) {
        configs.setSid(sid);
    }

    public void setUserHeadUrl(String url) {
        configs.setUserHeadUrl(url);
    }

    public void setUserHeadFrameUrl(String url) {
        configs.setUserHeadFrameUrl(url);
    }

    public void setUserNickname(String nickname) {
        configs.setUserNickname(nickname);
    }

    public void setUserAccountName(String name) {
        configs.setUserAccountName(name);
    }

    public void setLangId(int langId) {
        configs.setLangId(langId);
    }

    public void setSendId(String sendId) {
        configs.setSendId(sendId);
    }
}
