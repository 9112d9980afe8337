package com.tormelin;

/**
 * Kind of screen an activity is, as reported by BaseActivity.getActivityType().
 */
public enum ActivityType {
    /** Any screen that does not declare a kind. */
    none,
    user_login,
    text_view,
    info_browser
}
