// Stand-in for the Facebook Android SDK's GraphRequest in this build: answers a user-node path request
// ("{user-id}" or "me") from the accounts this stand-in knows, i.e. the ones LoginManager.setNextAccount
// registered. The access token must be the one issued to that user; only the requested "fields" are returned
// (all known ones when none are asked for). executeAsync answers on the main thread, like the real one.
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
        final String email;

        User(String id, String token, String name, String email) {
            this.id = id;
            this.token = token;
            this.name = name;
            this.email = email;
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
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = execute();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse execute() {
        if (accessToken == null) {
            return new GraphResponse(null, "An active access token must be used to query information about the user.");
        }
        String path = graphPath == null ? "" : graphPath;
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        String userId = "me".equals(path) ? accessToken.getUserId() : path;
        User user;
        synchronized (USERS) {
            user = USERS.get(userId);
        }
        if (user == null) {
            return new GraphResponse(null, "Unknown path components: /" + path);
        }
        if (!user.token.equals(accessToken.getToken())) {
            return new GraphResponse(null, "Invalid OAuth access token.");
        }
        String fields = parameters.getString("fields");
        if (fields == null || fields.trim().isEmpty()) {
            fields = "id,name,first_name,email";
        }
        JSONObject object = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                String f = field.trim();
                if ("id".equals(f)) {
                    object.put("id", user.id);
                } else if ("name".equals(f) && user.name != null) {
                    object.put("name", user.name);
                } else if ("first_name".equals(f) && user.name != null) {
                    String first = user.name.trim();
                    int space = first.indexOf(' ');
                    object.put("first_name", space > 0 ? first.substring(0, space) : first);
                } else if ("email".equals(f) && user.email != null && !user.email.isEmpty()) {
                    object.put("email", user.email);
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null, e.getMessage());
        }
        return new GraphResponse(object, null);
    }

    /**
     * Makes a user known to this stand-in Graph API (LoginManager.setNextAccount calls it). The user's profile
     * is answered only to a request made with the given token.
     */
    public static void putUser(String userId, String token, String name, String email) {
        synchronized (USERS) {
            USERS.put(userId, new User(userId, token, name, email));
        }
    }

    /** Test hook: forget every known user. */
    public static void reset() {
        synchronized (USERS) {
            USERS.clear();
        }
    }
}
