// Stand-in for the Facebook Android SDK's GraphRequest in this build: answers a "{user-id}" path request from
// the accounts this stand-in knows, i.e. the ones LoginManager.setNextAccount registered. The access token
// must be the one issued to that user; only the requested "fields" are returned. executeAsync answers on the
// main thread, like the real one.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private static final class User {
        final String id;
        final String token;
        final String name;

        User(String id, String token, String name) {
            this.id = id;
            this.token = token;
            this.name = name;
        }
    }

    private static final Map<String, User> USERS = new HashMap<>();

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(execute());
            }
        });
    }

    private GraphResponse execute() {
        User user;
        synchronized (USERS) {
            user = USERS.get(graphPath);
        }
        if (user == null || accessToken == null || !user.token.equals(accessToken.getToken())) {
            return new GraphResponse(null);
        }
        JSONObject object = new JSONObject();
        try {
            for (String field : parameters.getString("fields", "").split(",")) {
                String f = field.trim();
                if ("id".equals(f)) {
                    object.put("id", user.id);
                } else if ("name".equals(f) && user.name != null) {
                    object.put("name", user.name);
                } else if ("first_name".equals(f) && user.name != null) {
                    String first = user.name.trim();
                    int space = first.indexOf(' ');
                    object.put("first_name", space > 0 ? first.substring(0, space) : first);
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null);
        }
        return new GraphResponse(object);
    }

    /**
     * Makes a user known to this stand-in Graph API (LoginManager.setNextAccount calls it). The user's profile
     * is answered only to a request made with the given token.
     */
    public static void putUser(String userId, String token, String name) {
        synchronized (USERS) {
            USERS.put(userId, new User(userId, token, name));
        }
    }

    /** Test hook: forget every known user. */
    public static void reset() {
        synchronized (USERS) {
            USERS.clear();
        }
    }
}
