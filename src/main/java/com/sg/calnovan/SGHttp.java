/*
 * Makes blocking GET and POST requests, all through one request method. That method applies
 * timeouts, cookies, extra headers and a body, then reads the reply as UTF-8. The singleton's
 * CookieManager stores the cookies from every answer, errors included, and supplies them on later
 * requests to matching URIs. The static background queue holds POSTs as string arrays that one
 * daemon thread sends in order. A stop marker ends that thread, and shutdown swaps in a fresh
 * queue, so later posts wait for the next startup.
 */
package com.sg.calnovan;

import android.util.Log;

import com.u8.sdk.utils.U8HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The app's HTTP client (also the one the U8 framework is given). Replies are the body text of a
 * 2xx answer, or null on any failure. Cookies the servers set are kept under the cookie policy and
 * sent back; an explicit cookie argument is sent as given instead. Fire-and-forget posts go
 * through a background request queue.
 */
public class SGHttp implements U8HttpUtils.HttpClient {
    private static final String TAG = "SGHttp";
    private static final int TIMEOUT_MS = 15000;
    private static SGHttp instance;
    private static Thread bgThread;
    /**
     * Each entry is {url, contentType, body, charset}, the argument order of the six-argument
     * httpPost.
     */
    private static LinkedBlockingQueue<String[]> bgQueue = new LinkedBlockingQueue<>();
    /**
     * Compared by reference, so only this exact array stops the thread, never a queued request.
     */
    private static final String[] BG_STOP = new String[0];

    /**
     * Starts with CookieManager's default policy until setCookiePolicy changes it; the store lives
     * as long as this singleton.
     */
    private final CookieManager cookies = new CookieManager();

    public static synchronized SGHttp getInstance() {
        if (instance == null) {
            instance = new SGHttp();
        }
        return instance;
    }

    public void setCookiePolicy(CookiePolicy policy) {
        cookies.setCookiePolicy(policy);
    }

    /**
     * Null params give "". For example, {a=1, b=null} gives a=1&b=, in the map's iteration order.
     */
    private static String encodeForm(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private String request(String method, String url, String contentType, byte[] body, String cookie,
                           Map<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            // Parsed before connecting, so a malformed URL fails early; the URI is also the cookie
            // store's key.
            URI uri = new URI(url);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            // An explicit cookie replaces the stored ones for this request only; the reply's
            // cookies are still stored below.
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            } else {
                // get builds Cookie headers from the stored cookies that match this URI.
                for (Map.Entry<String, List<String>> e : cookies.get(uri, conn.getRequestProperties()).entrySet()) {
                    for (String v : e.getValue()) {
                        conn.addRequestProperty(e.getKey(), v);
                    }
                }
            }
            // Applied after the cookies, so a Cookie entry here overrides both the argument and
            // the stored ones.
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                // Set after the caller's headers, so this Content-Type wins over one given there.
                conn.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = conn.getResponseCode();
            // Saved before the status check, so an error reply can still set cookies.
            cookies.put(uri, conn.getHeaderFields());
            // Any 2xx succeeds: 201 returns its body, 404 gives null.
            if (status < 200 || status >= 300) {
                Log.w(TAG, method + " " + url + ": HTTP " + status);
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                // The body is decoded once, after all bytes arrive, so a multi-byte character
                // split across two chunks stays whole.
                while ((n = in.read(chunk)) > 0) {
                    buf.write(chunk, 0, n);
                }
                // Always UTF-8, whatever charset the reply declares.
                return new String(buf.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            Log.w(TAG, method + " " + url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** GET with the params (may be null) added to the query. */
    @Override
    public String httpGet(String url, Map<String, String> params, String cookie, Map<String, String> headers) {
        try {
            String query = encodeForm(params);
            if (!query.isEmpty()) {
                url += (url.indexOf('?') >= 0 ? "&" : "?") + query;
            }
        } catch (Exception e) {
            return null;
        }
        return request("GET", url, null, null, cookie, headers);
    }

    /** POST of the params (may be null) as form fields. */
    @Override
    public String httpPost(String url, Map<String, String> params, String cookie, Map<String, String> headers) {
        try {
            return request("POST", url, "application/x-www-form-urlencoded",
                    encodeForm(params).getBytes(StandardCharsets.UTF_8), cookie, headers);
        } catch (Exception e) {
            return null;
        }
    }

    /** POST of a body of the given content type, encoded in the given charset. */
    public String httpPost(String url, String contentType, String body, String charset, String cookie,
                           Map<String, String> headers) {
        try {
            // A null charset sends UTF-8 bytes and leaves the type as given. Otherwise the name is
            // appended, e.g. text/xml with GBK gives "text/xml; charset=GBK". An unknown name
            // throws and gives null.
            Charset cs = charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset);
            String type = charset == null ? contentType : contentType + "; charset=" + charset;
            // A null body is sent as an empty one, so the POST still carries a zero-length body.
            return request("POST", url, type, (body == null ? "" : body).getBytes(cs), cookie, headers);
        } catch (Exception e) {
            return null;
        }
    }

    /** Starts the thread that sends queued requests, one at a time. */
    public static synchronized void startupBgReqQueue() {
        if (bgThread != null) {
            return;
        }
        // The thread keeps the queue it started with. After shutdown swaps bgQueue, this thread
        // can reach only the stop marker.
        final LinkedBlockingQueue<String[]> queue = bgQueue;
        bgThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    String[] req;
                    try {
                        req = queue.take();
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (req == BG_STOP) {
                        return;
                    }
                    // The reply is dropped. A failed post is only logged by request and is never
                    // retried.
                    getInstance().httpPost(req[0], req[1], req[2], req[3], null, null);
                }
            }
        }, "SGHttp-bg");
        // Daemon so a thread blocked in take does not keep the JVM alive.
        bgThread.setDaemon(true);
        bgThread.start();
    }

    /** Stops the queue thread after the request it is sending; requests still queued are dropped. */
    public static synchronized void shutdownBgReqQueue() {
        if (bgThread != null) {
            // Cleared first so the marker is the next item the old thread takes.
            bgQueue.clear();
            bgQueue.add(BG_STOP);
            // Later queueBgReq calls fill this new queue, which only a later startupBgReqQueue
            // will drain.
            bgQueue = new LinkedBlockingQueue<>();
            bgThread = null;
        }
    }

    /** Queues a POST whose reply nobody waits for; it is sent once the queue runs. */
    public static synchronized void queueBgReq(String url, String contentType, String body, String charset) {
        // Synchronized with startup and shutdown, so the request always lands in the current
        // bgQueue, not in one being retired.
        bgQueue.add(new String[]{url, contentType, body, charset});
    }
}
