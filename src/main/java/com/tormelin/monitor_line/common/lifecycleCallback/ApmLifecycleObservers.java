package com.tormelin.monitor_line.common.lifecycleCallback;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of the page observers told when a fragment page becomes visible or invisible.
 */
public class ApmLifecycleObservers {

    /**
     * Receives page visibility changes from the lifecycle callbacks, on the main thread.
     */
    public interface PageObserver {

        void onPageVisible(Fragment fragment);

        void onPageInvisible(Fragment fragment);
    }

    /**
     * Copy-on-write, so observers can be added or removed while a callback iterates.
     */
    public static final List<PageObserver> observers = new CopyOnWriteArrayList<>();
}
