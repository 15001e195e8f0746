/*
 * Exercises the login, sign-up, password-recovery and password-change screens by typing into their
 * fields and clicking their buttons. They run against a StandInServer on port 12000 whose data
 * file holds a member with PHONE and PASSWORD. Setup resets the SGSDK singleton and
 * SGActivity.loginKind, initialises the SDK and checks that result 0 is 101, so later indexes
 * count from 1. The SDK starts screens through intents; opened skips started intents until it
 * finds the wanted screen, and await idles the main looper until the listener has heard enough
 * results. Most tests end by checking that a login screen's preferences keep no password.
 */
package com.garrera.sdk.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garrera.sdk.R;
import com.garrera.sdk.SGListenerResult;
import com.garrera.sdk.SGSDK;
import com.garrera.sdk.SGUnityActivity;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import sgserver.StandInServer;

/** The login, sign-up and password screens, driven as a user would, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    /**
     * Read both here and by the server, so the game key and secret sent match the server's.
     */
    private static final String SETTINGS = "src/main/assets/developer_config.properties";
    private static final String PHONE = "13800000000"; // the member of stubs/sgserver/data.json, area +86
    /**
     * The password that logs PHONE in with 201.
     */
    private static final String PASSWORD = "123456";

    private final List<SGListenerResult> results = new ArrayList<>();
    private StandInServer server;
    private SGSDK sdk;

    @Before
    public void setUp() throws Exception {
        Properties config = new Properties();
        try (FileReader r = new FileReader(SETTINGS)) {
            config.load(r);
        }
        server = StandInServer.start(SETTINGS, "stubs/sgserver/data.json", 12000);
        // SGSDK is one instance per process: each test starts from a new one
        Field instance = SGSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A static that the phone and mail tests set, reset so each test starts from None.
        SGActivity.loginKind = SGActivity.ELoginKind.None;
        sdk = SGSDK.getInstance();
        sdk.setListener(results::add);
        sdk.setHost("http://127.0.0.1:12000");
        SGUnityActivity game = Robolectric.buildActivity(SGUnityActivity.class).setup().get();
        sdk.init(game, config.getProperty("SG_GameKey"), config.getProperty("SG_AppSecret"));
        await(1);
        assertEquals(101, lastCode());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLoginScreenLogsTheMemberIn() throws Exception {
        LoginThrActivity login = logIn();
        assertEquals(201, lastCode());
        assertTrue(sdk.isLogin());
        assertTrue(login.isFinishing());
        // The login screen keeps the typed phone under FirstKey in its own activity preferences.
        assertEquals(PHONE, login.getPreferences(Context.MODE_PRIVATE).getString("FirstKey", ""));
        assertFalse(keepsPassword(login));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        sdk.login();
        LoginThrActivity login = opened(LoginThrActivity.class);
        // On this screen Edit_login003 takes the phone and Edit_login002 the password.
        type(login, R.id.Edit_login003, PHONE);
        type(login, R.id.Edit_login002, "654321");
        click(login, R.id.Btn_login002);
        await(2);
        assertEquals(203, lastCode());
        // The toast shows result 1's message unchanged.
        assertEquals(results.get(1).Message, ShadowToast.getTextOfLatestToast());
        assertFalse(sdk.isLogin());
        // A failed login leaves the screen open for another try.
        assertFalse(login.isFinishing());
    }

    @Test
    public void signingUpWithTheSentCodeLogsIn() throws Exception {
        sdk.login();
        LoginThrActivity login = opened(LoginThrActivity.class);
        // The sign-up link starts SignupThrActivity, which opened finds next.
        click(login, R.id.Text_Signup);
        SignupThrActivity signUp = opened(SignupThrActivity.class);
        type(signUp, R.id.et_phone, "13900000001");
        click(signUp, R.id.fl_send_code);
        await(2);
        assertEquals(310, lastCode());
        type(signUp, R.id.et_verification_code, server.lastCode("13900000001"));
        type(signUp, R.id.et_pass, "abcdef");
        type(signUp, R.id.et_confirm_pass, "abcdef");
        click(signUp, R.id.tv_sign_up);
        // Three results: init, the sent code (310), then the sign-up (301).
        await(3);
        assertEquals(301, lastCode());
        assertTrue(sdk.isLogin());
        assertTrue(signUp.isFinishing());
        assertFalse(keepsPassword(login));
    }

    @Test
    public void aForgottenPasswordIsReplacedAfterLoggingInWithTheTemporaryOne() throws Exception {
        sdk.forgetPassword();
        FindPassThrActivity find = opened(FindPassThrActivity.class);
        type(find, R.id.et_phone, PHONE);
        click(find, R.id.tv_send_code);
        await(2);
        // 202 once the temporary password is sent, and the recovery screen closes.
        assertEquals(202, lastCode());
        assertTrue(find.isFinishing());

        sdk.login();
        LoginThrActivity login = opened(LoginThrActivity.class);
        type(login, R.id.Edit_login003, PHONE);
        // The server's last code for PHONE serves as the temporary password.
        type(login, R.id.Edit_login002, server.lastCode(PHONE));
        click(login, R.id.Btn_login002);
        await(3);
        // 700 with nobody logged in; the SDK then starts the reset screen that opened finds below.
        assertEquals(700, lastCode());
        assertFalse(sdk.isLogin());

        ResetPasswordThrActivity reset = opened(ResetPasswordThrActivity.class);
        type(reset, R.id.et_pass, "654321");
        type(reset, R.id.et_confirm_pass, "654321");
        click(reset, R.id.tv_submit);
        // Five results: init, 202, 700, then 701 for the reset and 201 for the login with the new
        // password.
        await(5);
        assertEquals(701, results.get(3).Code);
        assertEquals(201, results.get(4).Code); // logged in again with the new password
        assertTrue(reset.isFinishing());
        assertTrue(login.isFinishing());
        assertFalse(keepsPassword(login));
    }

    @Test
    public void changingThePasswordNeedsAMatchingConfirmation() throws Exception {
        LoginThrActivity login = logIn();
        sdk.changePassword();
        ChangePasswordActivity change = opened(ChangePasswordActivity.class);
        type(change, R.id.edit_password, PASSWORD);
        type(change, R.id.edit_new_password, "abcdef");
        type(change, R.id.edit_confirm, "abcdeg");
        click(change, R.id.btn_submit);
        // The mismatch is refused by the screen with String_115 before anything is sent.
        assertEquals(change.getString(R.string.String_115), ShadowToast.getTextOfLatestToast());

        type(change, R.id.edit_confirm, "abcdef");
        click(change, R.id.btn_submit);
        await(3);
        // Index 2 follows init at 0 and the login at 1.
        assertEquals(601, results.get(2).Code); // the refused try sent nothing
        assertTrue(change.isFinishing());
        assertFalse(keepsPassword(login));
    }

    @Test
    public void theLoginChoiceOpensTheAccountLogin() throws Exception {
        // Built directly, so the login screen it starts is the only one queued for opened to find.
        LoginActivity choice = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(choice, R.id.Btn_login_003);
        LoginMgrActivity login = opened(LoginMgrActivity.class);
        // The account login shows String_054 as its title.
        assertEquals(login.getString(R.string.String_054), text(login, R.id.title_Loginmgr));
        // With loginKind None this screen takes the account in Edit_login001, unlike Edit_login003
        // in phone mode below.
        type(login, R.id.Edit_login001, PHONE);
        type(login, R.id.Edit_login002, PASSWORD);
        click(login, R.id.Btn_login002);
        await(2);
        assertEquals(201, lastCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void thePhoneScreensResetAForgottenPassword() throws Exception {
        // Phone mode makes the login screen take the number in Edit_login003.
        SGActivity.loginKind = SGActivity.ELoginKind.Phone;
        FindPassActivity find = Robolectric.buildActivity(FindPassActivity.class).setup().get();
        type(find, R.id.eText_findpass_003, PHONE);
        click(find, R.id.Btn_findpass_002);
        await(2);
        assertEquals(202, lastCode());

        sdk.openLogin();
        LoginMgrActivity login = opened(LoginMgrActivity.class);
        type(login, R.id.Edit_login003, PHONE);
        type(login, R.id.Edit_login002, server.lastCode(PHONE));
        click(login, R.id.Btn_login002);
        await(3);
        assertEquals(700, lastCode());

        // Built directly rather than from a started intent.
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(reset, R.id.edit_new_password, "654321");
        type(reset, R.id.edit_confirm, "654321");
        click(reset, R.id.btn_submit);
        await(4);
        // Four results: init, 202, 700, then 701; the member is logged in without a separate 201.
        assertEquals(701, lastCode());
        assertTrue(sdk.isLogin());
        assertTrue(login.isFinishing());
        assertFalse(keepsPassword(login));
    }

    @Test
    public void theEmailSignUpScreenCreatesTheAccountAndEndsItsCountdown() throws Exception {
        // Mail mode makes the sign-up screen use its email fields.
        SGActivity.loginKind = SGActivity.ELoginKind.Mail;
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        type(create, R.id.Edit_Create001, "kid@example.com");
        click(create, R.id.btn_email_code);
        await(2);
        assertEquals(310, lastCode());
        type(create, R.id.edit_email_code, server.lastCode("kid@example.com"));
        type(create, R.id.Edit_Create002, "abcdef");
        type(create, R.id.Edit_Create007, "abcdef");
        click(create, R.id.Btn_Create001);
        await(3);
        assertEquals(301, lastCode());
        assertTrue(sdk.isLogin());

        // the code's countdown ends with its hint, shown by the screen itself
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(180));
        // The hint text replaces the countdown in the label, and the latest toast is String_031.
        assertEquals(create.getString(R.string.String_030), text(create, R.id.text_email_code_cd));
        assertEquals(create.getString(R.string.String_031), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePhoneSignUpScreenKeepsNoPasswordAndStopsItsCountdownWhenClosed() throws Exception {
        SGActivity.loginKind = SGActivity.ELoginKind.Phone;
        // getPreferences is keyed by activity class, so this screen's preferences are the ones
        // keepsPassword reads.
        LoginMgrActivity login = Robolectric.buildActivity(LoginMgrActivity.class).setup().get();
        // The controller is kept so the screen can be paused, stopped and destroyed below.
        ActivityController<CreateActivity> controller = Robolectric.buildActivity(CreateActivity.class).setup();
        CreateActivity create = controller.get();
        type(create, R.id.Edit_Create003, "13900000002");
        click(create, R.id.btn_phone_code);
        await(2);
        assertEquals(310, lastCode());
        type(create, R.id.Edit_Create004, server.lastCode("13900000002"));
        type(create, R.id.Edit_Create005, "abcdef");
        type(create, R.id.Edit_Create006, "abcdef");
        click(create, R.id.Btn_Create003);
        await(3);
        assertEquals(301, lastCode());
        assertFalse(keepsPassword(login));

        // closed before the code's countdown ends, the screen counts and hints no more
        controller.pause().stop().destroy();
        // The same 180 s that ends the email test's countdown with String_031; here that toast
        // must not appear.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(180));
        assertNotEquals(create.getString(R.string.String_031), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "land")
    public void theScreensTakeTheirLandscapeLayoutsInLandscape() {
        for (Class<? extends Activity> screen : List.of(LoginThrActivity.class, SignupThrActivity.class,
                FindPassThrActivity.class, ResetPasswordThrActivity.class)) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            // SENSOR_LANDSCAPE: each screen asks for landscape in either direction.
            assertEquals(screen.getSimpleName(), ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
                    a.getRequestedOrientation());
        }
    }

    /** The member logs in through the login screen. */
    private LoginThrActivity logIn() throws InterruptedException {
        sdk.login();
        LoginThrActivity login = opened(LoginThrActivity.class);
        type(login, R.id.Edit_login003, PHONE);
        type(login, R.id.Edit_login002, PASSWORD);
        click(login, R.id.Btn_login002);
        // Two results: init and the login's, 201 when it works.
        await(2);
        return login;
    }

    /** Whether the login screens' preferences, which keep the last phone number, hold a password. */
    private static boolean keepsPassword(Activity loginScreen) {
        // SecondKey is where a password would be stored; its mere presence fails the check.
        return loginScreen.getPreferences(Context.MODE_PRIVATE).contains("SecondKey");
    }

    /** The screen the SDK started last, built from its intent. */
    private static <T extends Activity> T opened(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Consumes started intents until one names the wanted class, so screens started before it
        // are skipped and dropped from the queue.
        while (intent != null && !intent.getComponent().getClassName().equals(screen.getName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            fail(screen.getSimpleName() + " was not started");
        }
        // setup runs create to resume so the screen's views exist before typing.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // performClick returns true only when a click listener ran, so a button with none fails
        // the test.
        assertTrue(a.findViewById(id).performClick());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the listener has heard n results (the SDK's calls run on AsyncTasks). */
    private void await(int n) throws InterruptedException {
        // Up to 1000 rounds of idling the main looper and sleeping 5 ms, stopping as soon as n
        // results are in.
        for (int i = 0; i < 1000 && results.size() < n; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (results.size() < n) {
            fail("heard only " + results);
        }
    }

    private int lastCode() {
        // Throws on an empty list; callers always await first.
        return results.get(results.size() - 1).Code;
    }
}
