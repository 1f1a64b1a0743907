// Stand-in for Google Play services' Task (com.google.android.gms.tasks) in this build: the outcome of an
// asynchronous call. Complete it through TaskCompletionSource; listeners run on the main thread.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    /** The result, or null when the task failed. */
    public abstract TResult getResult();

    /** The result; throws the failure itself when it is an instance of {@code exceptionType}. */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
