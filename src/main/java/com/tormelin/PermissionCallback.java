package com.tormelin;

/**
 * Result of BaseActivity.requestPermission. Callers override either the short pair
 * (onGranted/onDenied) or the long pair (onPermissionGranted/onPermissionDenied); the long pair
 * forwards to the short one.
 */
public interface PermissionCallback {

    default void onGranted(String[] permissions) {
    }

    default void onDenied(String[] permissions) {
    }

    /** All requested permissions are granted. */
    default void onPermissionGranted(String[] permissions) {
        onGranted(permissions);
    }

    /** At least one requested permission was refused; the refused ones are passed. */
    default void onPermissionDenied(String[] permissions) {
        onDenied(permissions);
    }
}
