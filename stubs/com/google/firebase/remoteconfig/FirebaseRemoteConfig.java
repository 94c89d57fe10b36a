// Stand-in for Firebase Remote Config, which no registry serves here: values come only from the defaults, no server fetch.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

    private volatile Map<String, Object> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Applies the map at once and returns nothing, where Firebase returns a Task.
     */
    public void setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults = new HashMap<>(defaults);
    }

    public boolean getBoolean(String key) {
        Object value = defaults.get(key);
        return value != null && TRUE.matcher(value.toString().trim()).matches();
    }
}
