// Stand-in for the Facebook Android SDK's FacebookCallback in this build: how a sign-in reports its outcome.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
