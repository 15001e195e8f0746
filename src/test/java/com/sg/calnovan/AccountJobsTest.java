/*
 * Checks the launcher's account calls through the LauncherJobs fixture. launcher.login() completes
 * a sign-in and returns its Data, and the other tests call the activity directly and compare the
 * codes that launcher.codes collects for CALLBACK_LOGIN or CALLBACK_LOGOUT. Completed calls are
 * expected to report 4 then 0, and refused ones a single 2, so the lists also fix how many
 * callbacks each call produces.
 */
package com.sg.calnovan;

import static com.sg.calnovan.SGUtilUnityActivity.CALLBACK_LOGIN;
import static com.sg.calnovan.SGUtilUnityActivity.CALLBACK_LOGOUT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.garrera.sdk.activity.LoginThrActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Unity's account jobs on the launcher: login through the SDK's screen, recover, logout, exit. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends LauncherJobs {
    @Test
    public void loginThroughTheLoginScreenAnswersWithTheMembersSession() throws Exception {
        JSONObject data = launcher.login();
        assertEquals("SG", data.getString("ChannelName"));
        assertTrue(data.has("Version"));
        // The OpenID and the game key are fixed values that the fixture's member session is
        // expected to carry.
        assertEquals("4b1d0c6a2f8e4e0b9d3c7a5e1f2b8c90", data.getString("OpenID"));
        assertEquals("a7e3c91b5d2f4a6e8c0b1d3f5a7e9c21", data.getString("RecoverToken")); // the member's token
        assertEquals(Launcher.PHONE, data.getString("Phone")); // from the game server's account
        assertEquals("5567ea2d84d63439", data.getString("ChannelParam_SG_GameKey"));
    }

    @Test
    public void recoverLogsInAgainWithTheTokenThatLoginGave() throws Exception {
        String token = launcher.login().getString("RecoverToken");
        // Logging out first matters, because the last test shows that recover on a logged-in
        // session is refused with 2.
        launcher.activity.logout();
        assertEquals(List.of(4, 0), launcher.codes(CALLBACK_LOGOUT, 2));

        launcher.activity.recover(token);
        assertEquals(List.of(4, 0), launcher.codes(CALLBACK_LOGIN, 2));
        // The second login callback heard carries the recovered session, with the same phone
        // number.
        assertEquals(Launcher.PHONE, Launcher.heard(CALLBACK_LOGIN).get(1).getJSONObject("Data").getString("Phone"));
    }

    @Test
    public void logoutLogsTheMemberOutOfTheGameAndTheSdk() throws Exception {
        launcher.login();
        launcher.activity.logout();
        assertEquals(List.of(4, 0), launcher.codes(CALLBACK_LOGOUT, 2));
        // getLoginResult's Data.Text is itself JSON; LoggedIn 0 shows the SDK's session ended too,
        // while the same field reads 1 after a login.
        String loginResult = new JSONObject(launcher.activity.runExtMethod(null, "getLoginResult", null)).getJSONObject("Data").getString("Text");
        assertEquals(0, new JSONObject(loginResult).getInt("LoggedIn"));
    }

    @Test
    public void exitEndsTheGameThroughTheChannel() {
        launcher.activity.exit(false);
        assertTrue(launcher.activity.isFinishing());
    }

    @Test
    public void closingTheLoginScreenCancelsTheLogin() throws Exception {
        launcher.activity.login();
        LoginThrActivity login = launcher.screen(LoginThrActivity.class);
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A back key on the login screen cancels the login, reported as 4 then 3.
        assertEquals(List.of(4, 3), launcher.codes(CALLBACK_LOGIN, 2));
    }

    @Test
    public void recoverRefusesABlankTokenAndFailsOnAnUnknownOne() throws Exception {
        launcher.activity.recover(" ");
        assertEquals(List.of(2), launcher.codes(CALLBACK_LOGIN, 1));
        launcher.activity.recover("0123456789abcdef0123456789abcdef");
        // The list is cumulative: the blank token's single 2 stays first, and the unknown token
        // adds 4 then 2.
        assertEquals(List.of(2, 4, 2), launcher.codes(CALLBACK_LOGIN, 3));
    }

    @Test
    public void accountCallsOutOfTurnAreRefusedAtOnce() throws Exception {
        launcher.activity.logout();
        assertEquals(List.of(2), launcher.codes(CALLBACK_LOGOUT, 1));
        String token = launcher.login().getString("RecoverToken");
        launcher.activity.login();
        launcher.activity.recover(token);
        assertEquals(List.of(2, 2), launcher.codes(CALLBACK_LOGIN, 2));
    }
}
