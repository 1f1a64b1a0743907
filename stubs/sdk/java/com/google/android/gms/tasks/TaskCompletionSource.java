// Stand-in for Google Play services' TaskCompletionSource (com.google.android.gms.tasks) in this build: makes a
// Task and completes it once, with a result or a failure. Each OnCompleteListener is called on the main
// thread after completion (posted, also when added to a task already complete).
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Completes one Task with a result or exception; every OnCompleteListener is posted to the main
 * looper, before or after completion.
 */
public class TaskCompletionSource<TResult> {

    private final TaskImpl<TResult> task = new TaskImpl<>();

    public Task<TResult> getTask() {
        return task;
    }

    /**
     * A repeat completion overwrites the first here; Play services throws IllegalStateException.
     */
    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }

    private static final class TaskImpl<TResult> extends Task<TResult> {
        private final Object lock = new Object();
        private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
        private boolean complete;
        private TResult result;
        private Exception exception;

        void complete(TResult value, Exception failure) {
            List<OnCompleteListener<TResult>> toCall;
            synchronized (lock) {
                complete = true;
                result = value;
                exception = failure;
                toCall = new ArrayList<>(listeners);
                listeners.clear();
            }
            for (OnCompleteListener<TResult> listener : toCall) {
                dispatch(listener);
            }
        }

        private void dispatch(final OnCompleteListener<TResult> listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(TaskImpl.this);
                }
            });
        }

        @Override
        public boolean isSuccessful() {
            synchronized (lock) {
                return complete && exception == null;
            }
        }

        /**
         * Gives null after failure or before completion, where Play services throws.
         */
        @Override
        public TResult getResult() {
            synchronized (lock) {
                return result;
            }
        }

        @Override
        public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
            synchronized (lock) {
                if (exceptionType.isInstance(exception)) {
                    throw exceptionType.cast(exception);
                }
                return result;
            }
        }

        @Override
        public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
            boolean now;
            synchronized (lock) {
                now = complete;
                if (!now) {
                    listeners.add(listener);
                }
            }
            if (now) {
                dispatch(listener);
            }
            return this;
        }
    }
}
