// Stand-in for the Facebook SDK's GraphResponse: the JSON the Graph API answered, or none on error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;
    /**
     * Seen only through toString; the SDK's GraphResponse exposes its error through getError.
     */
    private final String error;

    GraphResponse(JSONObject jsonObject, String error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    @Override
    public String toString() {
        return "{GraphResponse: " + (error != null ? error : jsonObject) + "}";
    }
}
