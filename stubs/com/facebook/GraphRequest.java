// Stand-in for the Facebook SDK's GraphRequest. The Graph API cannot be reached from this machine:
// it knows only the nodes that a test's own call puts into `nodes` (path without the leading "/",
// e.g. "me"), answers them for an unexpired token with the requested fields, and answers every
// other request with an error and no JSON. The callback runs on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GraphRequest {
    public static final Map<String, JSONObject> nodes = new HashMap<>();

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
                        HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns nothing, while the SDK's executeAsync returns the GraphRequestAsyncTask that runs
     * the request.
     */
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
        if (accessToken == null || accessToken.isExpired()) {
            return new GraphResponse(null, "no valid access token");
        }
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        JSONObject node;
        synchronized (nodes) {
            node = nodes.get(path);
        }
        if (node == null) {
            return new GraphResponse(null, httpMethod + " " + graphPath + ": unknown node");
        }
        String fields = parameters != null ? parameters.getString("fields") : null;
        // Without a fields parameter, the whole stored node comes back; the Graph API answers /me
        // with only default fields such as id and name.
        if (fields == null) {
            return new GraphResponse(node, null);
        }
        try {
            JSONObject answer = new JSONObject();
            for (String field : fields.split(",")) {
                String name = field.trim();
                if (node.has(name)) {
                    answer.put(name, node.get(name));
                }
            }
            return new GraphResponse(answer, null);
        } catch (JSONException e) {
            return new GraphResponse(null, e.toString());
        }
    }
}
