// Stand-in for the Facebook Android SDK's GraphResponse in this build: the JSON object a Graph request
// answered with, or the error it failed with.
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {

    private final JSONObject jsonObject;
    private final String error;

    GraphResponse(JSONObject jsonObject, String error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    /** The answer, or null when the request failed. */
    public JSONObject getJSONObject() {
        return jsonObject;
    }

    /** Why the request failed, or null. */
    public String getErrorMessage() {
        return error;
    }
}
