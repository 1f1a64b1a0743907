// Stand-in for Firebase Remote Config's FirebaseRemoteConfig in this build: holds the values a test set
// (setValue); a key never set reads "" as a string and false as a boolean, as the real default values do.
// Booleans read "1", "true", "t", "yes", "y", "on" (any case) as true. fetchAndActivate completes at once:
// the values a test set are the active ones.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Map<String, String> VALUES = new HashMap<>();
    private static int fetchCount;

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
            fetchCount++;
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
        String value = getString(key).trim().toLowerCase(Locale.ROOT);
        return value.equals("1") || value.equals("true") || value.equals("t") || value.equals("yes")
                || value.equals("y") || value.equals("on");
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

    /** Test hook: how many times fetchAndActivate was called. */
    public static int getFetchCount() {
        synchronized (VALUES) {
            return fetchCount;
        }
    }

    /** Test hook: no values, no fetches. */
    public static void reset() {
        synchronized (VALUES) {
            VALUES.clear();
            fetchCount = 0;
        }
    }
}
