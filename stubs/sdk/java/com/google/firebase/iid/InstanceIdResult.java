// Stand-in for Firebase's InstanceIdResult (firebase-iid) in this build: the app instance's push token.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
