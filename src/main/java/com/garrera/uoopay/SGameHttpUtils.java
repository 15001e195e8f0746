/*
 * Sends blocking HTTP POSTs with a JSON, URL-encoded form or flat XML body. Every public variant
 * builds its body as a string and passes it to the private post, which sets timeouts, a
 * Content-Type carrying the charset and an optional cookie. post then writes the body and reads
 * the reply. Any status other than 200, or any exception, is logged there. The singleton holds no
 * per-request state, so calls share nothing but the instance.
 */
package com.garrera.uoopay;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP POSTs for the cashier; every call runs on a worker thread. A failed request gives
 * null (httpPostSSL gives "").
 */
public class SGameHttpUtils {
    private static final String TAG = "SGameHttpUtils";
    /**
     * Used for both the connect and the read timeout; the read timeout limits each wait for data,
     * not the whole reply.
     */
    private static final int TIMEOUT_MS = 15000;
    private static SGameHttpUtils instance = null;

    /**
     * Synchronized so threads racing on the first call still share one instance.
     */
    public static synchronized SGameHttpUtils getInstance() {
        if (instance == null) {
            instance = new SGameHttpUtils();
        }
        return instance;
    }

    /**
     * JSON POST carrying the SDK's cookie.
     */
    public String httpPost(String url, String jsonBody, String cookie) {
        return post(url, jsonBody, "application/json", "UTF-8", cookie);
    }

    /**
     * Form POST; a null value is sent empty.
     */
    public String httpPost(String url, Map<String, String> params) {
        // formBody has already percent-encoded the pairs, so the UTF-8 bytes of this body are
        // plain ASCII.
        return post(url, formBody(params), "application/x-www-form-urlencoded", "UTF-8", null);
    }

    /**
     * POST of the params as &lt;xml&gt;&lt;key&gt;value&lt;/key&gt;...&lt;/xml&gt;.
     */
    public String httpPostXML(String url, Map<String, String> params, String charset) {
        StringBuilder sb = new StringBuilder("<xml>");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            // Pairs appear in the map's iteration order, e.g. {a=1, b=null} gives
            // <xml><a>1</a><b></b></xml>.
            sb.append("<").append(entry.getKey()).append(">").append(value)
                    .append("</").append(entry.getKey()).append(">");
        }
        sb.append("</xml>");
        return post(url, sb.toString(), "text/xml", charset, null);
    }

    /**
     * Form POST over HTTPS; "" when it fails.
     */
    public String httpPostSSL(String url, Map<String, String> params) {
        // Runs through the same post as plain HTTP; HTTPS comes only from the URL's scheme.
        String result = httpPost(url, params);
        return result == null ? "" : result;
    }

    private String formBody(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // '&' goes only between pairs, e.g. {a="x y", b=null} gives a=x+y&b=.
                if (sb.length() > 0) {
                    sb.append("&");
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (Exception e) {
            Log.e(TAG, "form body: " + e.getMessage());
        }
        return sb.toString();
    }

    private String post(String url, String body, String contentType, String charset, String cookie) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            // The charset named here is the one used below to turn the body into bytes, so header
            // and bytes agree.
            connection.setRequestProperty("Content-Type", contentType + "; charset=" + charset);
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            connection.setDoOutput(true);
            byte[] bytes = body.getBytes(charset);
            // Content-Length is the encoded byte count, not the character count. For example,
            // three Chinese characters are 9 bytes in UTF-8.
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            out.close();
            int code = connection.getResponseCode();
            // Only 200 succeeds; another 2xx such as 201 also gives null.
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "POST " + url + " answered " + code);
                return null;
            }
            return read(connection.getInputStream(), charset);
        } catch (Exception e) {
            Log.e(TAG, "POST " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early null returns.
                connection.disconnect();
            }
        }
    }

    /**
     * readLine strips every line ending, and lines are joined with '\n'. So "\r\n" endings come
     * back as "\n" and a trailing newline is dropped.
     */
    private String read(InputStream in, String charset) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, charset));
        try {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(line);
            }
            return sb.toString();
        } finally {
            reader.close();
        }
    }
}
