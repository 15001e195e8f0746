/*
 * Builds one launcher per test. The constructor wipes process-wide state and starts StandInServer,
 * started() inits the activity, and login() goes through the SDK's login screen. Tests then call
 * the activity and read its answers through await, codes and heard, which parse
 * UnityPlayer.messages. run() and screen() advance the main looper and keep the screens list in
 * step with the activities the app starts and finishes. stop() must be called to end the server.
 */
package com.sg.calnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garrera.sdk.R;
import com.garrera.sdk.activity.LoginThrActivity;
import com.garrera.sdk.activity.SGActivity;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sgserver.StandInServer;

/**
 * Test plumbing: the launcher as Unity drives it, against the stand-in server. Each launcher starts
 * from a fresh process state (the SDK's and the framework's singletons outlive a test in one
 * Robolectric sandbox), builds each screen the app starts and ends each closed one, as a device
 * would, and reads what Unity heard. The launcher activity itself is never destroyed.
 */
final class Launcher {
    static final String STARTUP = "server=http://127.0.0.1&gameServerClass=com.sg.calnovan.SGGameServerPeep&game=Peep";
    static final String SETTINGS = "src/main/assets/developer_config.properties";
    static final String PHONE = "13800000000"; // the member of stubs/sgserver/data.json
    static final String PASSWORD = "123456";

    /** One instance per process; {class, static field} set back to what a new process holds. */
    private static final String[][] SINGLETONS = {
            {"com.u8.sdk.U8SDK", "instance"}, {"com.u8.sdk.PluginFactory", "instance"},
            {"com.u8.sdk.plugin.U8User", "instance"}, {"com.u8.sdk.plugin.U8Pay", "instance"},
            {"com.u8.sdk.plugin.U8Push", "instance"}, {"com.u8.sdk.plugin.U8Share", "instance"},
            {"com.u8.sdk.plugin.U8Ext", "instance"}, {"com.u8.sdk.SGImpl", "instance"},
            {"com.u8.sdk.ServerParams", "instance"}, {"com.sg.calnovan.SGUtil", "instance"},
            {"com.sg.calnovan.SGHttp", "instance"}, {"com.garrera.sdk.SGSDK", "instance"},
            {"com.garrera.sdk.wechat.WXPayment", "instance"}, {"com.garrera.sdk.util.AppManager", "instance"},
            {"com.garrera.sdk.activity.SGActivity", "hintToast"},
    };

    /**
     * Started by the constructor on ports 12000 and 21000, the ports the server URLs keep once
     * STARTUP points them at 127.0.0.1.
     */
    final StandInServer server;
    final SGUtilUnityActivity activity;
    /**
     * Controllers of the screens the app started, oldest first; the launcher activity is never
     * among them.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** A fresh process with the stand-in server (keys from that settings file) and the launcher created. */
    Launcher(String settings) throws Exception {
        // Each listed static is set to null so that nothing an earlier test left in it is seen by
        // this one.
        for (String[] s : SINGLETONS) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // The activity stack and the login kind are reset as well, before U8SDK is created again
        // with the application.
        Field stack = SGActivity.class.getDeclaredField("activityStack");
        stack.setAccessible(true);
        stack.set(null, new ArrayList<String>());
        SGActivity.loginKind = SGActivity.ELoginKind.None;
        com.u8.sdk.U8SDK.getInstance().onAppCreate(RuntimeEnvironment.getApplication());
        // Messages from an earlier test are dropped before the server and the activity start, so
        // every count here begins at zero.
        UnityPlayer.messages.clear();
        server = StandInServer.start(settings, "stubs/sgserver/data.json", 12000, 21000);
        // setup() takes the launcher through create, start and resume. It is held apart from
        // screens and is never destroyed.
        activity = Robolectric.buildActivity(SGUtilUnityActivity.class).setup().get();
    }

    /** The launcher inited as Unity does it, pointed at the stand-in server (OnInit ASYNC, then OK); what Unity heard so far is forgotten. */
    static Launcher started() throws Exception {
        Launcher launcher = new Launcher(SETTINGS);
        launcher.activity.init(STARTUP, true);
        // If init does not answer ASYNC then OK within await's bound, the test fails here, before
        // any job is tried.
        assertEquals(List.of(4, 0), launcher.codes(SGUtilUnityActivity.CALLBACK_INIT, 2));
        UnityPlayer.messages.clear();
        return launcher;
    }

    void stop() {
        // Only the server is stopped; the activity is left alive.
        server.stop();
    }

    /** Logs the stand-in's member in through the SDK's login screen; returns OnLogin's Data, then forgets what Unity heard. */
    JSONObject login() throws Exception {
        // The login job opens LoginThrActivity. screen() waits until it is on top before its two
        // fields are filled.
        activity.login();
        LoginThrActivity login = screen(LoginThrActivity.class);
        ((TextView) login.findViewById(R.id.Edit_login003)).setText(PHONE);
        ((TextView) login.findViewById(R.id.Edit_login002)).setText(PASSWORD);
        // After the click, OnLogin must answer 4 then 0, and the message at index 1 holds the
        // member's Data.
        login.findViewById(R.id.Btn_login002).performClick();
        List<JSONObject> heard = await(SGUtilUnityActivity.CALLBACK_LOGIN, 2);
        assertEquals(List.of(4, 0), codes(heard));
        UnityPlayer.messages.clear();
        return heard.get(1).getJSONObject("Data");
    }

    /** Runs the app (bounded) until Unity has heard that callback count times; every message heard so far of that name. */
    List<JSONObject> await(String callback, int count) throws Exception {
        List<JSONObject> got = heard(callback);
        // await gives up after at most 200 rounds of run() plus a 20 ms sleep, about four seconds.
        // If fewer than count messages have arrived, the shorter list is returned and the caller's
        // assertEquals reports it. More than count can also be returned, because every message of
        // that name is kept.
        for (int i = 0; i < 200 && got.size() < count; ++i) {
            run();
            Thread.sleep(20);
            got = heard(callback);
        }
        return got;
    }

    /** The Codes of that callback once it has answered count times. */
    List<Integer> codes(String callback, int count) throws Exception {
        return codes(await(callback, count));
    }

    /**
     * Maps each message to its Code and keeps their order; a message without Code throws.
     */
    static List<Integer> codes(List<JSONObject> messages) throws Exception {
        List<Integer> codes = new ArrayList<>();
        for (JSONObject m : messages) {
            codes.add(m.getInt("Code"));
        }
        return codes;
    }

    /** The callbacks of that name heard so far, as {"Code":..,"Data":{..}}. */
    static List<JSONObject> heard(String callback) throws Exception {
        List<JSONObject> bodies = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String m : UnityPlayer.messages) {
                // Each message reads gameObject|callback|json. A split limit of 3 keeps any '|'
                // inside the JSON together in parts[2].
                String[] parts = m.split("\\|", 3);
                if (parts[0].equals(SGUtilUnityActivity.CALLBACK_GAMEOBJECT_NAME) && parts[1].equals(callback)) {
                    bodies.add(new JSONObject(parts[2]));
                }
            }
        }
        return bodies;
    }

    /** Runs the app (bounded) until a screen of that class is on top, and returns it. */
    <T extends Activity> T screen(Class<T> cls) throws Exception {
        // Uses the same bound as await: 200 rounds of about 20 ms. run() comes first, so a screen
        // started by the last call is built before top() is read.
        for (int i = 0; i < 200; ++i) {
            run();
            Activity top = top();
            if (cls.isInstance(top)) {
                return cls.cast(top);
            }
            Thread.sleep(20);
        }
        // top() is read again so the failure message names what is on top instead. fail throws, so
        // the return below is never reached.
        fail("no " + cls.getSimpleName() + " on top, but " + top().getClass().getSimpleName());
        return null;
    }

    Activity top() {
        // The newest built screen, or the launcher activity when no screen is open.
        return screens.isEmpty() ? activity : screens.get(screens.size() - 1).get();
    }

    /** Runs the posted work as a little time passes, builds each screen the app started and ends each closed one. */
    void run() throws Exception {
        // Advances the main looper's clock by 20 ms and runs the work that comes due, so delayed
        // posts fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Each started intent is taken from the application's queue only once. One with an
        // explicit component is built, set up, and added as the new top screen.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) { // the system's own screens (permissions) are not the app's
                screens.add(Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup());
            }
        }
        // A screen that has called finish() is removed and taken through pause, stop and destroy,
        // so its end-of-life code runs as on a device.
        for (Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> screen = it.next();
            if (screen.get().isFinishing()) {
                it.remove();
                screen.pause().stop().destroy();
            }
        }
        // A final idle runs whatever those lifecycle calls posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
