/*
 * Drives the SGSDK singleton from end to end under Robolectric, against a StandInServer on port
 * 12000. It checks the result codes the listener hears for init, token login, logout, session
 * checks, WeChat login, Facebook page likes and Google Play billing. Each test gets a freshly
 * loaded developer config, a new server, a reset singleton whose listener appends every result to
 * one list, and a SGUnityActivity to init on. The SDK answers on AsyncTasks, so tests call a
 * method and then await a running count of results, which makes list indexes follow call order.
 * Several tests also scan the broadcast and system logs so that tokens, session IDs and signatures
 * never show up there.
 */
package com.garrera.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.garrera.sdk.util.WebApiUtility;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import sgserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SGSDKTest {
    private static final String TOKEN = "a7e3c91b5d2f4a6e8c0b1d3f5a7e9c21"; // the member of stubs/sgserver/data.json

    /**
     * Loaded from the same properties file the server is started with, so the game key, secret and
     * private key the tests send are the ones the server reads.
     */
    private final Properties config = new Properties();
    /**
     * Every listener result in arrival order. JUnit builds a new test instance per method, so the
     * list starts empty each time and all index-based assertions count from its first entry.
     */
    private final List<SGListenerResult> results = new ArrayList<>();
    private StandInServer server;
    private SGUnityActivity activity;
    private SGSDK sdk;

    @Before
    public void setUp() throws Exception {
        try (FileReader r = new FileReader("src/main/assets/developer_config.properties")) {
            config.load(r);
        }
        // Started before the SDK is touched so the host set below is already listening; tearDown
        // stops it so the next test can bind port 12000 again.
        server = StandInServer.start("src/main/assets/developer_config.properties", "stubs/sgserver/data.json", 12000);
        // SGSDK is one instance per process: each test starts from a new one
        Field instance = SGSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the static field so the getInstance call that follows does not hand back the
        // previous test's object, with its listener, host and login.
        instance.set(null, null);
        sdk = SGSDK.getInstance();
        // results::add as the listener means each callback just appends, and await watches the
        // list's size.
        sdk.setListener(results::add);
        // Must be set before init, the first call in every test that talks to the server.
        sdk.setHost("http://127.0.0.1:12000");
        // setup() runs the activity through create, start and resume, so init gets a live
        // activity.
        activity = Robolectric.buildActivity(SGUnityActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the listener has heard n results (the SDK's calls run on AsyncTasks). */
    private List<SGListenerResult> await(int n) throws InterruptedException {
        // Up to 1000 rounds of idling the main looper and sleeping 5 ms, about five seconds of
        // waiting, leaving early once n results are in. For example, await(3) after two results
        // keeps looping until the third AsyncTask posts its answer to the main looper and the
        // listener is called.
        for (int i = 0; i < 1000 && results.size() < n; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        }
        // The failure message lists every result heard, which shows which call's answer never
        // came.
        if (results.size() < n) {
            fail("heard only " + results);
        }
        return results;
    }

    private int lastCode() {
        // Throws on an empty list, so callers await at least one result first.
        return results.get(results.size() - 1).Code;
    }

    private void init() throws InterruptedException {
        sdk.init(activity, config.getProperty("SG_GameKey"), config.getProperty("SG_AppSecret"));
        // One result, init's own, which always sits at index 0 afterwards.
        await(1);
    }

    private void loginByToken() throws InterruptedException {
        init();
        sdk.loginByToken(TOKEN);
        // Three results in all: init's, then the two the token login produces at indexes 1 and 2.
        await(3);
    }

    @Test
    public void initReportsReady() throws Exception {
        init();
        assertEquals(101, lastCode());
        assertTrue(sdk.isInit());
    }

    @Test
    public void aRefusedSecretLeavesTheSdkUninitialised() throws Exception {
        // Same game key, wrong secret, so only the secret can cause the refusal.
        sdk.init(activity, config.getProperty("SG_GameKey"), "not-the-secret");
        await(1);
        assertEquals(104, lastCode());
        assertFalse(sdk.isInit());
        // No await here: the assertion below needs code 30 to be reported at once, before any
        // request, because init did not succeed.
        sdk.loginByToken(TOKEN);
        assertEquals(30, lastCode());
    }

    @Test
    public void loginByTokenLogsTheMemberIn() throws Exception {
        loginByToken();
        assertEquals(1001, results.get(1).Code);
        assertEquals(255, results.get(2).Code);
        assertTrue(sdk.isLogin());
        // The OpenID the server holds for TOKEN's member in its data file.
        assertEquals("4b1d0c6a2f8e4e0b9d3c7a5e1f2b8c90", sdk.getOpenID());
        assertNotLogged(TOKEN);
    }

    @Test
    public void anUnknownTokenLogsNobodyIn() throws Exception {
        init();
        sdk.loginByToken("unknown");
        // Even a failed token login yields three results; the refusal is expected at index 1.
        await(3);
        assertEquals(1002, results.get(1).Code);
        assertFalse(sdk.isLogin());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        loginByToken();
        sdk.logout();
        // The fourth result is the logout's answer.
        await(4);
        assertEquals(1601, lastCode());
        assertFalse(sdk.isLogin());
        assertEquals(TOKEN, sdk.getToken()); // the token is kept for the next login
    }

    @Test
    public void verifySessionChecksTheSignedSession() throws Exception {
        loginByToken();
        String game = config.getProperty("SG_GameKey");
        // Inner md5 of game key, session ID and OpenID as 32 lowercase hex characters, then the
        // private key appended and hashed again; the server is expected to accept it with 901.
        String sign = md5(md5(game + sdk.getSessionID() + sdk.getOpenID()) + config.getProperty("SG_AppPrivate"));
        sdk.verifySession(game, sdk.getSessionID(), sdk.getOpenID(), sign);
        await(4);
        assertEquals(901, lastCode());

        // Prefixing "bad" leaves every other argument the same, so only the signature differs, and
        // 905 is expected.
        sdk.verifySession(game, sdk.getSessionID(), sdk.getOpenID(), "bad" + sign);
        await(5);
        assertEquals(905, lastCode());
        assertNotLogged(sdk.getSessionID());
        // Checking sign also covers "bad" + sign, which contains it.
        assertNotLogged(sign);
    }

    @Test
    public void anEmptyReplyIsAnErrorAndASetHeaderGoesWithTheNextRequest() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress, so this server
        // never clashes with the one on 12000.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> headers = new ArrayList<>();
        empty.createContext("/", exchange -> {
            // Records each request's X-Kid header, null when absent, so the list's last entry
            // belongs to the newest request.
            headers.add(exchange.getRequestHeaders().getFirst("X-Kid"));
            // A length of -1 sends the 200 with no body at all.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        try {
            String address = "http://127.0.0.1:" + empty.getAddress().getPort();
            // Set before init so init's own request gets the empty reply.
            sdk.setHost(address);
            init();
            // An empty 200 body is reported as 9920, not as a ready SDK.
            assertEquals(9920, lastCode());

            // a header set on the request helper goes with its next request
            WebApiUtility api = new WebApiUtility();
            api.setRequestProperty("X-Kid", "1");
            // GET hands back the empty body as an empty string.
            assertEquals("", api.GET(address + "/ping"));
            assertEquals("1", headers.get(headers.size() - 1));
        } finally {
            // stop(0) shuts down without waiting; it sits in finally so a failed assertion does
            // not leave the port bound.
            empty.stop(0);
        }
    }

    @Test
    public void aWeChatNicknameReachesTheServerWhole() throws Exception {
        init();
        // The nickname holds &, spaces and #, which would split or cut a form body or query string
        // if not encoded.
        sdk.loginByWechat("wx-open-1", "wx-token", "Tom & Jerry #1");
        await(2);
        assertEquals(301, lastCode());
        // The member returned in result 1's Data carries the nickname as its Account, so it
        // arrived unbroken.
        assertEquals("Tom & Jerry #1", ((SGMember) results.get(1).Data).Account);
    }

    @Test
    public void aFanPageCountsAsLikedOnlyWhenItsLikesHoldAnEntry() throws Exception {
        // Expires an hour from now, so the token is still valid when the checks run.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", new Date(System.currentTimeMillis() + 3600_000)));
        try {
            // Preloaded Graph answers keyed by path: page1's likes hold an empty data array,
            // page2's one entry.
            GraphRequest.nodes.put("page1/likes", new JSONObject("{\"data\":[]}"));
            GraphRequest.nodes.put("page2/likes", new JSONObject("{\"data\":[{\"id\":\"7\"}]}"));
            sdk.checkFBFansPage("page1");
            // Idling delivers the Graph answer before the liked state is read.
            shadowOf(getMainLooper()).idle();
            assertFalse(sdk.isLikedFBFansPage("page1"));
            sdk.checkFBFansPage("page2");
            shadowOf(getMainLooper()).idle();
            assertTrue(sdk.isLikedFBFansPage("page2"));
        } finally {
            // Both are static, so they are reset in finally to keep later tests free of this token
            // and these answers.
            AccessToken.setCurrentAccessToken(null);
            GraphRequest.nodes.clear();
        }
    }

    @Test
    public void googlePlayPurchaseWithoutAStoreFails() throws Exception {
        loginByToken();
        // No billing service is bound in this test, and the purchase is expected to end in 1152.
        sdk.pay(googlePlayRequest());
        await(4);
        assertEquals(1152, lastCode());
    }

    @Test
    public void aPurchaseResultDeliveredToTheActivityReachesTheBillingHelper() throws Exception {
        // Makes binding to the Play Store component hand back the Store stub below, so the SDK's
        // billing helper connects.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "Store"), new Store());
        loginByToken();
        sdk.pay(googlePlayRequest());
        await(4);
        // With the store bound, the same purchase now gets 1151 instead of 1152.
        assertEquals(1151, lastCode());

        // the store answers "bought", with a signature that the app's key does not verify
        Intent data = new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"com.garrera.peep.gold.60\",\"purchaseToken\":\"t1\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        // Hands the result to the game activity as the system would after the purchase screen; it
        // must be passed on to the billing helper.
        activity.onActivityResult(0, Activity.RESULT_OK, data);
        await(5);
        assertEquals(1172, lastCode());
        // Result 4 is the purchase outcome, and its message names the failed check, which shows
        // the purchase data reached signature verification.
        assertTrue(results.get(4).Message, results.get(4).Message.contains("signature verification failed"));
    }

    @Test
    public void deniedStoragePermissionsCloseTheActivity() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // One permission granted and one denied is enough for the activity to finish.
        activity.onRequestPermissionsResult(0x1234, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    /**
     * A Google Play order for the same product the purchase data above names.
     */
    private static SGPayRequest googlePlayRequest() {
        SGPayRequest request = new SGPayRequest();
        request.OrderID = "1";
        request.ProductID = "com.garrera.peep.gold.60";
        request.PaymentChannel = "GooglePay";
        request.PaymentMethod = "managed";
        return request;
    }

    /** No line of the system log, nor any log line that the SDK broadcast, holds the secret. */
    private static void assertNotLogged(String secret) {
        // Every broadcast sent so far, checking its "logs" extra when there is one.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            String logs = sent.getStringExtra("logs");
            assertFalse(logs, logs != null && logs.contains(secret));
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Every line written through android.util.Log during the test.
            assertFalse(item.msg, item.msg.contains(secret));
        }
    }

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        // Signum 1 reads the digest as a positive number, and %032x pads leading zeros so the hex
        // is always 32 characters: a digest that starts with byte 0x0a yields "0a...", not "a...".
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** A store that supports billing and offers its purchase screen for any item. */
    private static class Store extends IInAppBillingService.Stub {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // 0 is the billing API's OK response, so billing counts as supported.
            return 0;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
            return new Bundle();
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", 0);
            // The purchase screen the SDK launches; FLAG_IMMUTABLE because newer Android versions
            // require a mutability flag on every PendingIntent.
            b.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("store.BUY"), PendingIntent.FLAG_IMMUTABLE));
            return b;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
            // An empty bundle: no owned purchases are reported.
            return new Bundle();
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String token) {
            // Every consume reports OK.
            return 0;
        }
    }
}
