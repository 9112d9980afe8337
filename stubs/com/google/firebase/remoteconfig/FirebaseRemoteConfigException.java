// Stand-in for the Firebase SDK (Remote Config; not served here).
package com.google.firebase.remoteconfig;

/** Why a fetch or an update failed. */
public class FirebaseRemoteConfigException extends Exception {
    public FirebaseRemoteConfigException(String message) {
        super(message);
    }
}
