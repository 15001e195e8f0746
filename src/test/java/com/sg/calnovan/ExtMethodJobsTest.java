/*
 * Tests the extension-method bridge. getExtMethodList describes every export with a Name, a Prop
 * bit mask and a Prototype. runExtMethod runs one export by name with a cookie and a parameter
 * string, and returns JSON with a Code and Data. Exports that answer at once return Code 0 with
 * their result in Data; those that answer later return 4 and then send CALLBACK_EXTMETHOD carrying
 * the same cookie, often once the SDK screen they opened is closed. A call that its Prop flags
 * forbid in the current login state, that lacks a required cookie, or that names no export is
 * refused with 2.
 */
package com.sg.calnovan;

import static com.sg.calnovan.SGUtilUnityActivity.CALLBACK_EXTMETHOD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.garrera.sdk.activity.MyKidActivity;
import com.garrera.sdk.activity.SGActivity;
import com.garrera.sdk.activity.SignupThrActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Unity's extension methods on the launcher: the SDK's exports, listed and run, their screens and their refusals. */
@RunWith(RobolectricTestRunner.class)
public class ExtMethodJobsTest extends LauncherJobs {
    /** runExtMethod's answer as Unity reads it. */
    private JSONObject run(String cookie, String method, String params) throws Exception {
        return new JSONObject(launcher.activity.runExtMethod(cookie, method, params));
    }

    /**
     * Sends a back key-down straight to the screen, the same way the account tests cancel the
     * login screen.
     */
    private static void closeWithBack(SGActivity screen) {
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void theListNamesEachExportWithItsProps() throws Exception {
        JSONArray methods = new JSONObject(launcher.activity.getExtMethodList()).getJSONObject("Data").getJSONArray("Methods");
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < methods.length(); ++i) {
            // Each entry is flattened to Name=Prop so that the whole list, order included, is
            // compared in one assertion.
            listed.add(methods.getJSONObject(i).getString("Name") + "=" + methods.getJSONObject(i).getInt("Prop"));
        }
        // VOID 1, ASYNC 2 (a callback and cookie), ARGS 4, before login ('#') 8, logged in ('@') 16
        assertEquals(List.of("changeLanguage=7", "changePassword=11", "forgotPassword=11", "getHttpCookie=0",
                "getLoginResult=0", "getSDKProperties=0", "myAccount=19", "myKid=19", "news=19",
                "openMyKidAfterUnlock=13", "openMyKidWhenNoKid=13", "parentalLock=19", "selectKid=19",
                "setSDKProperties=5", "showWidget=13", "signUp=11", "startGameRaw=0", "stopGameRaw=0",
                "verifySession=19"), listed);
        // changeLanguage's 7 is 4+2+1 (arguments, async, void), and its prototype matches: a void
        // return, the cookie first and the arguments as varargs. Likewise, changePassword's 11 is
        // 8+2+1 and myKid's 19 is 16+2+1.
        assertEquals("void changeLanguage(String cookie, String ... args)", methods.getJSONObject(0).getString("Prototype"));
    }

    @Test
    public void theSdksPropertiesLoginResultAndCookieAnswerAtOnce() throws Exception {
        JSONObject widget = run(null, "showWidget", "false");
        assertEquals(0, widget.getInt("Code"));
        assertEquals("Void", widget.getJSONObject("Data").getString("Type"));

        launcher.login();
        JSONObject properties = run(null, "getSDKProperties", null);
        assertEquals(0, properties.getInt("Code"));
        // With a null cookie, the answer's Cookie is the method name, and Text is a JSON string
        // holding the member's Tel.
        assertEquals("getSDKProperties", properties.getJSONObject("Data").getString("Cookie"));
        assertEquals(Launcher.PHONE, new JSONObject(properties.getJSONObject("Data").getString("Text")).getString("Tel"));

        // Data.Text is parsed a second time, since it holds its own JSON.
        JSONObject loginResult = new JSONObject(run(null, "getLoginResult", null).getJSONObject("Data").getString("Text"));
        assertEquals(1, loginResult.getInt("LoggedIn"));
        assertEquals("4b1d0c6a2f8e4e0b9d3c7a5e1f2b8c90", loginResult.getString("uid"));

        JSONObject cookie = run("c", "getHttpCookie", null);
        assertEquals("c", cookie.getJSONObject("Data").getString("Cookie"));
        // Only a non-empty cookie text is required, and the assertion message shows the whole
        // answer on failure.
        assertTrue(cookie.toString(), cookie.getJSONObject("Data").getString("Text").length() > 0);
    }

    @Test
    public void changeLanguageAnswersLaterWithTheCookie() throws Exception {
        JSONObject answer = run("lang", "changeLanguage", "zh-tw");
        assertEquals(4, answer.getInt("Code"));
        List<JSONObject> heard = launcher.await(CALLBACK_EXTMETHOD, 1);
        // The later callback's outer Code is 6, while its Data holds the cookie and a Code of 0.
        assertEquals(6, heard.get(0).getInt("Code"));
        assertEquals("lang", heard.get(0).getJSONObject("Data").getString("Cookie"));
        assertEquals(0, heard.get(0).getJSONObject("Data").getInt("Code"));
    }

    @Test
    public void signUpOpensItsScreenBeforeLoginAndClosingItAnswersTheCookie() throws Exception {
        // signUp carries the before-login bit (8 in its 11), so it opens its screen while nobody
        // is logged in.
        assertEquals(4, run("su", "signUp", null).getInt("Code"));
        closeWithBack(launcher.screen(SignupThrActivity.class));
        List<JSONObject> heard = launcher.await(CALLBACK_EXTMETHOD, 1);
        assertEquals("su", heard.get(0).getJSONObject("Data").getString("Cookie"));
        assertEquals(1, heard.get(0).getJSONObject("Data").getInt("Code")); // nobody signed up
    }

    @Test
    public void myKidOpensItsScreenForTheMemberAndClosingItAnswersTheCookie() throws Exception {
        launcher.login();
        // myKid needs the logged-in bit (16 in its 19), which is why login comes first.
        assertEquals(4, run("kid", "myKid", null).getInt("Code"));
        closeWithBack(launcher.screen(MyKidActivity.class));
        List<JSONObject> heard = launcher.await(CALLBACK_EXTMETHOD, 1);
        assertEquals("kid", heard.get(0).getJSONObject("Data").getString("Cookie"));
        assertEquals(0, heard.get(0).getJSONObject("Data").getInt("Code"));
    }

    @Test
    public void unknownMethodsAndMethodsOutOfTurnOrWithoutACookieAreRefused() throws Exception {
        assertEquals(2, run("x", "noSuchMethod", null).getInt("Code")); // !b
        assertEquals(2, run("kid", "myKid", null).getInt("Code")); // !i: not logged in
        assertEquals(2, run(null, "signUp", null).getInt("Code")); // !c: an async method needs a cookie
        launcher.login();
        assertEquals(2, run("su", "signUp", null).getInt("Code")); // !o: logged in
        launcher.run();
        // After launcher.run(), the launcher is still on top and no ext-method callback was heard,
        // so none of the refused calls opened a screen or answered later.
        assertSame(launcher.activity, launcher.top()); // no screen opened
        assertEquals(0, Launcher.heard(CALLBACK_EXTMETHOD).size());
    }
}
