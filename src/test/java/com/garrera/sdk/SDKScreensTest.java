/*
 * Drives the SDK's own screens under Robolectric through the helpers of ScreenTestBase. The tests
 * cover the news page, the widget that appears after login, the language switch, and whether every
 * control fits on a small phone in both orientations. Most tests act through sdk, then read the
 * screen that was started and build it to check what it shows.
 */
package com.garrera.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.garrera.sdk.activity.CreateActivity;
import com.garrera.sdk.activity.LoginMgrActivity;
import com.garrera.sdk.activity.MyAccountActivity;
import com.garrera.sdk.activity.MyKidActivity;
import com.garrera.sdk.activity.ParentalLockActivity;
import com.garrera.sdk.activity.SignupThrActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDKScreensTest extends ScreenTestBase {

    @Test
    public void newsOpensItsPageInTheWebScreen() {
        sdk.news();
        Intent intent = started(SGWebActivity.class);
        String url = intent.getStringExtra("url");
        // The news URL must carry the game key and the version as query parameters, and the web
        // screen must load exactly that URL.
        assertTrue(url, url.startsWith("http://127.0.0.1:12000/news?gamekey="));
        assertTrue(url, url.contains("&version=1.0&"));

        SGWebActivity web = Robolectric.buildActivity(SGWebActivity.class, intent).setup().get();
        // The web screen's root holds the WebView first and the close image second.
        ViewGroup root = web.findViewById(R.id.webroot);
        assertEquals(url, shadowOf((WebView) root.getChildAt(0)).getLastLoadedUrl());
        assertEquals(R.drawable.close_thin, shadowOf(((ImageView) root.getChildAt(1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theWidgetShowsAfterLoginAndATapOpensTheLockThatLeadsToMyKid() throws Exception {
        loginByToken();
        assertTrue(sdk.isWidgetVisible());
        ViewGroup content = game.findViewById(android.R.id.content);
        // The widget is taken to be the last view added to the game's content view.
        View widget = content.getChildAt(content.getChildCount() - 1);
        assertEquals(R.drawable.kid0, shadowOf(((ImageView) widget).getDrawable()).getCreatedFromResId());

        long now = SystemClock.uptimeMillis();
        // A tap is a down and an up at (10, 10), 50 ms apart. The lock screen it opens must finish
        // once unlocked and lead on to the MyKidActivity screen.
        widget.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        widget.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ParentalLockActivity lock = open(ParentalLockActivity.class).get();

        unlock(lock);
        assertTrue(lock.isFinishing());
        started(MyKidActivity.class);
    }

    @Test
    public void changeLanguageSetsTheLanguageOfTheNextSdkScreen() {
        sdk.changeLanguage("zh-tw");
        assertEquals(1701, lastCode());

        sdk.parentalLock();
        ParentalLockActivity lock = open(ParentalLockActivity.class).get();
        // "zh-tw" must give the lock screen traditional Chinese as its first locale.
        assertEquals(Locale.TRADITIONAL_CHINESE, lock.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void everyControlOfTheScreensCanBeBroughtWhollyIntoViewOnAPhoneUprightAndSideways() throws Exception {
        loginByToken(); // my kid and my account need a member
        List<String> cut = new ArrayList<>();
        // Each qualifier string sets a 360 by 640 dp screen at mdpi, first upright and then turned
        // sideways, and every screen is built again under each.
        for (String phone : List.of("w360dp-h640dp-port-mdpi", "w640dp-h360dp-land-mdpi")) {
            RuntimeEnvironment.setQualifiers(phone);
            for (Class<? extends Activity> screen : List.of(SignupThrActivity.class, LoginMgrActivity.class,
                    CreateActivity.class, MyKidActivity.class, MyAccountActivity.class, ParentalLockActivity.class)) {
                Activity a = Robolectric.buildActivity(screen).setup().get();
                shadowOf(getMainLooper()).idle();
                addCutOff(a.getWindow().getDecorView(), phone + " " + screen.getSimpleName() + " ", cut);
            }
        }
        // Comparing with an empty list makes a failure print every cut control as qualifiers,
        // screen name and id.
        assertEquals(List.of(), cut);
    }

    /** Adds each clickable or editable view with an id that, scrolled to where it scrolls, still does not show wholly. */
    private static void addCutOff(View view, String where, List<String> cut) {
        // A gone view is skipped together with everything inside it.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view.getId() != View.NO_ID && (view.isClickable() || view instanceof EditText)) {
            // Every enclosing ScrollView, nearest first, is scrolled as far as it can go towards
            // putting the view's top at its own top; an empty Rect offset into the scroll view's
            // coordinates gives that top.
            for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
                if (p instanceof ScrollView) {
                    Rect r = new Rect();
                    ((ScrollView) p).offsetDescendantRectToMyCoords(view, r);
                    ((ScrollView) p).scrollTo(0, r.top);
                }
            }
            Rect shown = new Rect();
            // A view that shows nowhere, or shows less than its full width or height, is cut; for
            // example, a 48 px high button with only 40 px in view counts.
            if (!view.getGlobalVisibleRect(shown) || shown.width() < view.getWidth() || shown.height() < view.getHeight()) {
                cut.add(where + view.getResources().getResourceEntryName(view.getId()));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addCutOff(((ViewGroup) view).getChildAt(i), where, cut);
            }
        }
    }
}
