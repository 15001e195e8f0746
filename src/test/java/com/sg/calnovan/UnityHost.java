/*
 * Runs as a program. main hands JUnit the single play test, which builds the launcher activity in
 * Robolectric and then executes commands read from the file named by host.input, or from standard
 * input. Each line is echoed, run, and followed by settle(), which advances the looper until
 * nothing has changed for 1.5 s. While settling it builds the screens the app starts, ends
 * finished ones, and prints toasts and permission requests. Commands either act on the top screen
 * or dialog (tap, type, back, allow, deny, screen) or call a public method by reflection.
 */
package com.sg.calnovan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host example (run.sh): plays Unity's part for the launcher activity, one input line at a time
 * (README "Start"). Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /**
     * Prefixes that find tries in order; the empty one lets a fully qualified name be used as
     * given.
     */
    private static final String[] PACKAGES = {"", "com.sg.calnovan.", "com.garrera.sgandroidutil.", "com.eldelia.agegate."};
    /**
     * Every screen built, oldest first. Index 0 is the launcher activity, which is never ended.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** The permission requests that wait for the user's answer: the activity that asked, and its request. */
    private final List<Object[]> asked = new ArrayList<>();
    /**
     * The toast count already printed, so settle prints each new toast only once.
     */
    private int toasts;

    public static void main(String[] args) {
        // An argument becomes the input file; without one, play reads standard input.
        if (args.length > 0) {
            System.setProperty("host.input", args[0]);
        }
        Result result = JUnitCore.runClasses(UnityHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when play passed, so a calling script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        // The launcher is built directly and held as screens[0], the target of method calls that
        // name no class.
        screens.add(Robolectric.buildActivity(SGUtilUnityActivity.class).setup());
        String file = System.getProperty("host.input");
        BufferedReader in = new BufferedReader(file == null ? new InputStreamReader(System.in) : new FileReader(file));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped without being echoed.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // A failing command prints its cause, such as the exception a reflected method threw,
            // and the host goes on to the next line.
            try {
                run(line.split("\\s+"));
            } catch (Exception e) {
                System.out.println("! " + (e.getCause() != null ? e.getCause() : e));
            }
            // Settles even after a failed command, because it may already have started work.
            settle();
        }
    }

    private void run(String[] words) throws Exception {
        Activity top = top();
        // Only a showing dialog counts. Once the latest dialog is dismissed, commands go to the
        // top screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && !dialog.isShowing()) {
            dialog = null;
        }
        // Printing and numbering walk the dialog's window when a dialog shows, and the top
        // screen's window otherwise.
        View root = dialog != null ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
        switch (words[0]) {
            case "tap":
                // tap accepts #n for the n-th view that screen numbered, a BUTTONS word on a
                // dialog, or an id name on the top screen. BUTTON_POSITIVE minus the index gives
                // the dialog constants, which count down from -1.
                int which = Arrays.asList(BUTTONS).indexOf(words[1]);
                if (words[1].startsWith("#")) {
                    // Counting starts afresh from 0 in a one-element array that the recursion
                    // shares.
                    View numbered = numbered(root, Integer.parseInt(words[1].substring(1)), new int[1]);
                    if (numbered == null) {
                        throw new IllegalArgumentException("no view " + words[1]);
                    }
                    press(numbered);
                } else if (dialog != null && which >= 0) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE - which).performClick();
                } else {
                    // An id name is always looked up on the top screen, even while a dialog shows.
                    view(top, words[1]).performClick();
                }
                return;
            case "allow":
            case "deny":
                // allow or deny answers the oldest permission request that settle recorded.
                answer(words[0].equals("allow"));
                return;
            // type sets the named view's text to the remaining words joined by single spaces, or
            // to empty when no words follow.
            case "type":
                ((TextView) view(top, words[1])).setText(words.length > 2 ? String.join(" ", Arrays.copyOfRange(words, 2, words.length)) : "");
                return;
            case "back":
                // back goes to a showing dialog before the top screen.
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    top.onBackPressed();
                }
                return;
            case "screen":
                // screen prints the top screen, or the dialog over it, and then its views.
                System.out.println((dialog != null ? "dialog " + dialog.getClass().getName() + " on " : "screen ") + top.getClass().getName());
                print(root, "  ", dialog != null, new int[1]);
                return;
            default:
        }
        // Any other word is a method call. A bare name calls the launcher's public method, and
        // Class.name calls one on the class that find resolves.
        int dot = words[0].lastIndexOf('.');
        Object target = screens.get(0).get();
        Class<?> cls = target.getClass();
        if (dot >= 0) {
            cls = find(words[0].substring(0, dot));
            target = null;
        }
        String name = words[0].substring(dot + 1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // Only the name and the argument count are matched, so the first such method getMethods
        // returns is the one called.
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                // A non-static method of a named class is called on what that class's static
                // getInstance returns.
                if (target == null && !Modifier.isStatic(m.getModifiers())) {
                    target = cls.getMethod("getInstance").invoke(null);
                }
                Object ret = m.invoke(target, convert(m.getParameterTypes(), args));
                // Results of non-void methods are printed after '= '.
                if (m.getReturnType() != void.class) {
                    System.out.println("= " + ret);
                }
                return;
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + args.length + " arguments");
    }

    /**
     * Tries each prefix in turn. For example, SGUtil resolves to com.sg.calnovan.SGUtil when the
     * bare name is not a class.
     */
    private static Class<?> find(String name) throws ClassNotFoundException {
        for (String p : PACKAGES) {
            try {
                return Class.forName(p + name);
            } catch (ClassNotFoundException ignored) {
            }
        }
        throw new ClassNotFoundException(name);
    }

    private Object[] convert(Class<?>[] types, String[] words) {
        Object[] values = new Object[words.length];
        for (int i = 0; i < words.length; ++i) {
            String w = words[i];
            Class<?> t = types[i];
            if (w.equals("-")) {
                values[i] = null;
            } else if (w.equals("@activity")) {
                values[i] = top();
            } else if (t == int.class) {
                values[i] = Integer.parseInt(w);
            } else if (t == boolean.class) {
                values[i] = Boolean.parseBoolean(w);
            } else if (t == float.class) {
                values[i] = Float.parseFloat(w);
            } else if (t.isInterface()) {
                // An interface parameter gets a proxy that prints each call with its arguments and
                // answers null, so callbacks the app makes show in the output.
                values[i] = Proxy.newProxyInstance(t.getClassLoader(), new Class<?>[] {t}, (proxy, method, a) -> {
                    System.out.println(t.getSimpleName() + "." + method.getName() + " " + (a == null ? "[]" : Arrays.toString(a)));
                    return null;
                });
            } else {
                values[i] = w;
            }
        }
        return values;
    }

    /** Runs the main looper as real time passes, builds each activity the app started, until all is quiet. */
    private void settle() throws Exception {
        // quietSince moves forward whenever a screen starts or ends or Unity hears a new message.
        // Settling ends after 1.5 s with no such change, or after 20 s in all.
        long quietSince = System.currentTimeMillis();
        int seen = UnityPlayer.messages.size();
        for (long end = quietSince + 20000; System.currentTimeMillis() < end; ) {
            // Each round moves the looper clock 100 ms, then after the checks sleeps 100 ms of
            // real time, so work on other threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A permission request is not built as a screen. It waits in asked, together with the
            // activity on top, until an allow or deny command.
            if (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                asked.add(new Object[] {top(), started});
                System.out.println("asks " + Arrays.toString(started.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
            } else if (started != null && started.getComponent() == null) {
                System.out.println("started " + started);
            } else if (started != null) {
                screens.add(Robolectric.buildActivity(find(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup());
                quietSince = System.currentTimeMillis();
            }
            // Index 0 is skipped, so the launcher is never ended. Walking down from the top keeps
            // the remaining indexes valid while screens are removed.
            for (int i = screens.size() - 1; i > 0; --i) {
                if (screens.get(i).get().isFinishing()) {
                    // a closed screen goes through the rest of its life, as on a device
                    screens.remove(i).pause().stop().destroy();
                    quietSince = System.currentTimeMillis();
                }
            }
            // New toasts are printed but do not reset quietSince.
            if (ShadowToast.shownToastCount() != toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast " + ShadowToast.getTextOfLatestToast());
            }
            if (UnityPlayer.messages.size() != seen) {
                seen = UnityPlayer.messages.size();
                quietSince = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() - quietSince > 1500) {
                return;
            }
            Thread.sleep(100);
        }
    }

    private Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    private static View view(Activity activity, String idName) {
        // The id is resolved in the activity's own package; 0 means there is no id of that name.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return v;
    }

    /** Answers the oldest waiting permission request as the system's dialog would, and hands the result to the activity that asked. */
    private void answer(boolean allow) {
        if (asked.isEmpty()) {
            throw new IllegalStateException("no permission request waits");
        }
        Object[] request = asked.remove(0);
        Intent intent = (Intent) request[1];
        String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // All results start at 0, the value of PERMISSION_GRANTED, so only a denial needs filling
        // in.
        int[] results = new int[names.length];
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // The answer arrives as the result of the original request intent with RESULT_OK, carrying
        // the names and a result for each, as the system dialog's answer would.
        shadowOf((Activity) request[0]).receiveResult(intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** A dialog's buttons, by their android ids button1 to button3. */
    private static final String[] BUTTONS = {"positive", "negative", "neutral"};

    /** Whether the view is one that `screen` numbers and `tap #n` presses: shown and clickable, without an id of the app's or a dialog button's. */
    private static boolean numbers(View v) {
        // Ids whose top byte is 0x7f are the app's own and print by name instead of a number.
        // Dialog buttons print by their BUTTONS word.
        return v.isShown() && v.isClickable() && (v.getId() >>> 24) != 0x7f && button(v) < 0;
    }

    private static int button(View v) {
        return v.getId() == android.R.id.button1 ? 0 : v.getId() == android.R.id.button2 ? 1 : v.getId() == android.R.id.button3 ? 2 : -1;
    }

    /**
     * Searches depth-first in the same order print uses, so #n finds the view screen printed as
     * #n; count is shared across the recursion.
     */
    private static View numbered(View v, int n, int[] count) {
        // The count rises only for numbered views, and a match is returned before its children are
        // visited.
        if (numbers(v) && ++count[0] == n) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); ++i) {
            View found = numbered(((ViewGroup) v).getChildAt(i), n, count);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's press and release on the middle of the view. */
    private static void press(View v) {
        // Both events use the same time and the view's centre in its own coordinates, so the view
        // handles a real touch rather than a performClick call.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
            v.dispatchTouchEvent(event);
            // Each event from obtain is returned to the pool after it has been dispatched.
            event.recycle();
        }
    }

    /**
     * Prints one line for each named view and recurses into every child at the same indent.
     * Unnamed views are not printed, but their children still are.
     */
    private static void print(View v, String indent, boolean dialog, int[] count) {
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String name = null;
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) == 0x7f) {
            name = v.getResources().getResourceEntryName(v.getId());
        } else if (v.isShown() && button(v) >= 0) {
            name = BUTTONS[button(v)];
        } else if (numbers(v)) {
            name = "#" + ++count[0];
        } else if (dialog && v.isShown() && v instanceof TextView && ((TextView) v).length() > 0) {
            name = "text";
        } else if (v instanceof WebView) {
            name = "page";
            text = " " + ((WebView) v).getUrl();
        }
        if (name != null) {
            System.out.println(indent + name + " " + v.getClass().getSimpleName() + text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); ++i) {
                print(((ViewGroup) v).getChildAt(i), indent, dialog, count);
            }
        }
    }
}
