package com.tormelin.frame.activity;

/**
 * Read side of the application-wide activity lifecycle tracker, handed out by
 * {@link ActivityLifeOwner#getActivityLifeController()}.
 */
public interface ActivityLifeState {
}
