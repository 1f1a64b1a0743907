// Stand-in for the Facebook Android SDK's CallbackManager in this build: routes the activity result of a
// sign-in (request code LoginManager.LOGIN_REQUEST_CODE, 64206) to the handler LoginManager registered.
package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

public final class CallbackManager {

    /** What an SDK part registers to receive the result of the activity it started. */
    public interface ResultHandler {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private final SparseArray<ResultHandler> handlers = new SparseArray<>();

    private CallbackManager() {
    }

    public static final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(int requestCode, ResultHandler handler) {
        synchronized (handlers) {
            handlers.put(requestCode, handler);
        }
    }

    /** Returns true when the result belonged to a Facebook request and was handled. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler;
        synchronized (handlers) {
            handler = handlers.get(requestCode);
        }
        return handler != null && handler.onActivityResult(resultCode, data);
    }
}
