package com.tormelin.frame.activity;

/**
 * Implemented by the application object that tracks the lifecycle of all activities.
 */
public interface ActivityLifeOwner {

    /** The tracker, or null when it has not been registered (or was released). */
    ActivityLifeState getActivityLifeController();
}
