// Stand-in for Firebase's InstanceIdResult (firebase-iid) in this build: the app instance's id and token.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getId();

    String getToken();
}
