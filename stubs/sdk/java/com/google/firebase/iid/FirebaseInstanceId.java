// Stand-in for Firebase's FirebaseInstanceId (firebase-iid) in this build: makes a push token once and keeps
// answering the same one (until reset(); each token made differs from the ones before). getInstanceId()
// answers through a Task that completes on the main thread, like the real one.
package com.google.firebase.iid;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private static int tokensMade;
    private static String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final TaskCompletionSource<InstanceIdResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final String currentToken = getToken();
                source.setResult(new InstanceIdResult() {
                    @Override
                    public String getToken() {
                        return currentToken;
                    }
                });
            }
        });
        return source.getTask();
    }

    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            if (token == null) {
                token = "push-token-" + (++tokensMade);
            }
            return token;
        }
    }

    /** Test hook: forget the token; the next call makes a new one. */
    public static void reset() {
        synchronized (FirebaseInstanceId.class) {
            token = null;
        }
    }
}
