// Stand-in for Firebase Remote Config's FirebaseRemoteConfig in this build: holds the values a test set
// (setValue); a key never set reads "" as a string and false as a boolean. A boolean is true when the value is
// "true" (any case). fetchAndActivate completes at once: the values a test set are the active ones.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Map<String, String> VALUES = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Completes with true when there were values to activate. */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        boolean any;
        synchronized (VALUES) {
            any = !VALUES.isEmpty();
        }
        source.setResult(any);
        return source.getTask();
    }

    public String getString(String key) {
        synchronized (VALUES) {
            String value = VALUES.get(key);
            return value == null ? "" : value;
        }
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    /** Test hook: the value the remote config holds for {@code key} (null removes it). */
    public static void setValue(String key, String value) {
        synchronized (VALUES) {
            if (value == null) {
                VALUES.remove(key);
            } else {
                VALUES.put(key, value);
            }
        }
    }

    /** Test hook: no values. */
    public static void reset() {
        synchronized (VALUES) {
            VALUES.clear();
        }
    }
}
