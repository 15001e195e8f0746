/*
 * Gives each screen test a StandInServer on port 12000, cleared static state and an SGSDK whose
 * API host and web site both point at that server. It also initialises the SDK on a
 * SGUnityActivity and checks that the first result is 101. Subclasses then make the SDK start a
 * screen, build it from the captured intent with open, drive its views and await listener results
 * by count. The parental-lock helpers read the prompt to learn which digits to press, and idle the
 * looper after each press so the lock's delayed check runs.
 */
package com.garrera.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garrera.sdk.activity.ParentalLockActivity;
import com.garrera.sdk.activity.SGActivity;
import com.garrera.sdk.wechat.WXPayment;

import java.io.FileReader;
import java.time.Duration;
import java.util.Arrays;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sgserver.StandInServer;

/** The SDK screens' tests: the stand-in server, a game activity with SGSDK initialised on it, and the listener's codes. */
public abstract class ScreenTestBase {
    protected static final String TOKEN = "a7e3c91b5d2f4a6e8c0b1d3f5a7e9c21"; // the member of stubs/sgserver/data.json

    /**
     * Filled by the listener in arrival order; index 0 is always init's answer, so subclass
     * indexes start at 1.
     */
    protected final List<SGListenerResult> results = new ArrayList<>();
    protected StandInServer server;
    protected SGUnityActivity game;
    protected SGSDK sdk;

    @Before
    public void startSdk() throws Exception {
        Properties config = new Properties();
        try (FileReader r = new FileReader("src/main/assets/developer_config.properties")) {
            config.load(r);
        }
        server = StandInServer.start("src/main/assets/developer_config.properties", "stubs/sgserver/data.json", 12000);
        // one SGSDK, one WXPayment and one list of open SDK screens per process: each test starts afresh
        reset(SGSDK.class, "instance", null);
        reset(WXPayment.class, "instance", null);
        // An empty list rather than null, so code that adds to or reads the stack finds a list.
        reset(SGActivity.class, "activityStack", new ArrayList<String>());
        reset(SGActivity.class, "hintToast", null);
        sdk = SGSDK.getInstance();
        sdk.setListener(results::add);
        sdk.setHost("http://127.0.0.1:12000");
        // Web pages the screens load go to the same local server as the API calls.
        sdk.setWebSite("http://127.0.0.1:12000");
        game = Robolectric.buildActivity(SGUnityActivity.class).setup().get();
        sdk.init(game, config.getProperty("SG_GameKey"), config.getProperty("SG_AppSecret"));
        await(1);
        // Subclasses start with exactly one result already heard.
        assertEquals(101, lastCode());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void reset(Class<?> cls, String name, Object value) throws Exception {
        // Works on private fields too; the null receiver passed to set only works because every
        // field reset here is static.
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the listener has heard n results (the SDK's calls run on AsyncTasks). */
    protected List<SGListenerResult> await(int n) throws InterruptedException {
        // Up to 1000 rounds of idling the main looper and sleeping 5 ms, leaving as soon as n
        // results are in.
        for (int i = 0; i < 1000 && results.size() < n; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (results.size() < n) {
            // Only the codes are printed, which keeps the failure message short.
            fail("heard only " + codes());
        }
        return results;
    }

    protected int lastCode() {
        return results.get(results.size() - 1).Code;
    }

    protected List<Integer> codes() {
        List<Integer> codes = new ArrayList<>();
        for (SGListenerResult r : results) {
            codes.add(r.Code);
        }
        return codes;
    }

    protected void loginByToken() throws InterruptedException {
        sdk.loginByToken(TOKEN);
        await(3);
        // init's result plus two from the login, with 1001 expected at index 1.
        assertEquals(1001, results.get(1).Code);
    }

    /** The activity the app asked to start last, which must be of the given class. */
    protected Intent started(Class<? extends Activity> cls) {
        // Takes the oldest started intent not yet consumed, so each call uses one up and a second
        // call sees the next.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            fail("no activity started");
        }
        // Does not skip ahead: if another screen was started first, the class check fails.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen the app asked to start, as the system would. */
    protected <T extends Activity> ActivityController<T> open(Class<T> cls) {
        // Built with the captured intent so the screen gets its extras; the idle then runs
        // whatever it posted while starting.
        ActivityController<T> controller = Robolectric.buildActivity(cls, started(cls)).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    /** Presses the parental lock's key for a digit; the lock checks it 200 ms later. */
    protected static void press(ParentalLockActivity lock, int digit) {
        lock.findViewById(KEYS[digit]).performClick();
        // Advances the looper's clock by 200 ms of simulated time, so no real waiting happens.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The three digits the lock asks for, read from its prompt ("five, two and seven"). */
    protected static int[] askedDigits(ParentalLockActivity lock) {
        // Number words indexed by digit, so a word's index is its value; -1 if the prompt holds a
        // word not in the list.
        List<String> words = Arrays.asList(lock.getResources().getStringArray(R.array.Numbers));
        String[] parts = ((TextView) lock.findViewById(R.id.text_lock)).getText().toString().split("[, ]+");
        // The prompt is split on commas and spaces, and parts 0, 1 and 3 are taken, skipping "and"
        // at 2: "five, two and seven" gives five, two, and, seven, then 5, 2 and 7.
        return new int[]{words.indexOf(parts[0]), words.indexOf(parts[1]), words.indexOf(parts[3])};
    }

    protected static void unlock(ParentalLockActivity lock) {
        // Presses the digits in the order the prompt asks for them.
        for (int digit : askedDigits(lock)) {
            press(lock, digit);
        }
    }

    /**
     * Indexed by digit, so KEYS[7] is the view ID of the 7 key.
     */
    protected static final int[] KEYS = {R.id.Btn0, R.id.Btn1, R.id.Btn2, R.id.Btn3, R.id.Btn4,
            R.id.Btn5, R.id.Btn6, R.id.Btn7, R.id.Btn8, R.id.Btn9};
}
