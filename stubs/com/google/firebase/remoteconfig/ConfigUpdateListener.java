// Stand-in for the Firebase SDK (Remote Config; not served here).
package com.google.firebase.remoteconfig;

/** Told of config updates. */
public interface ConfigUpdateListener {
    void onUpdate(ConfigUpdate configUpdate);

    void onError(FirebaseRemoteConfigException error);
}
