// Stand-in for the Firebase SDK (Remote Config; not served here).
package com.google.firebase.remoteconfig;

/** One config value. */
public interface FirebaseRemoteConfigValue {
    String asString();
}
