// Stand-in for Firebase's FirebaseInstanceId (firebase-iid) in this build: makes an instance id and a push
// token once and keeps answering the same ones (until reset()). getInstanceId() answers through a Task that
// completes on the main thread, like the real one.
package com.google.firebase.iid;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final char[] URL_SAFE =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();

    private static String id;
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
                final String currentId = getId();
                final String currentToken = getToken();
                source.setResult(new InstanceIdResult() {
                    @Override
                    public String getId() {
                        return currentId;
                    }

                    @Override
                    public String getToken() {
                        return currentToken;
                    }
                });
            }
        });
        return source.getTask();
    }

    public String getId() {
        synchronized (FirebaseInstanceId.class) {
            if (id == null) {
                id = randomString(11);
            }
            return id;
        }
    }

    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            if (token == null) {
                token = getId() + ":APA91b" + randomString(134);
            }
            return token;
        }
    }

    private static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(URL_SAFE[RANDOM.nextInt(URL_SAFE.length)]);
        }
        return sb.toString();
    }

    /** Test hook: forget the id and token; the next call makes new ones. */
    public static void reset() {
        synchronized (FirebaseInstanceId.class) {
            id = null;
            token = null;
        }
    }
}
