// Stand-in for the Firebase SDK (Remote Config; not served here).
package com.google.firebase.remoteconfig;

import java.util.Set;

/** The keys a config update changed. */
public class ConfigUpdate {
    private final Set<String> updatedKeys;

    public ConfigUpdate(Set<String> updatedKeys) {
        this.updatedKeys = updatedKeys;
    }

    public Set<String> getUpdatedKeys() {
        return updatedKeys;
    }
}
