// Stand-in for the U8 framework's HTTP helper: it keeps the HTTP client that the game hands it
// for the framework's own requests (there are none here: login auth is off).
package com.u8.sdk.utils;

import java.util.Map;

public class U8HttpUtils {
    /** What the framework needs of the game's HTTP client: reply bodies, null on failure. */
    public interface HttpClient {
        String httpGet(String url, Map<String, String> params, String cookie, Map<String, String> headers);

        String httpPost(String url, Map<String, String> params, String cookie, Map<String, String> headers);
    }

    private static HttpClient client;

    public static void setHttpClient(HttpClient httpClient) {
        client = httpClient;
    }
}
