package com.garrera.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.garrera.sdk.activity.MyKidActivity;
import com.garrera.sdk.activity.ParentalLockActivity;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDKScreensTest extends ScreenTestBase {

    @Test
    public void newsOpensItsPageInTheWebScreen() {
        sdk.news();
        Intent intent = started(SGWebActivity.class);
        String url = intent.getStringExtra("url");
        assertTrue(url, url.startsWith("http://127.0.0.1:12000/news?gamekey="));
        assertTrue(url, url.contains("&version=1.0&"));

        SGWebActivity web = Robolectric.buildActivity(SGWebActivity.class, intent).setup().get();
        ViewGroup root = web.findViewById(R.id.webroot);
        assertEquals(url, shadowOf((WebView) root.getChildAt(0)).getLastLoadedUrl());
        assertEquals(R.drawable.close_thin, shadowOf(((ImageView) root.getChildAt(1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theWidgetShowsAfterLoginAndATapOpensTheLockThatLeadsToMyKid() throws Exception {
        loginByToken();
        assertTrue(sdk.isWidgetVisible());
        ViewGroup content = game.findViewById(android.R.id.content);
        View widget = content.getChildAt(content.getChildCount() - 1);
        assertEquals(R.drawable.kid0, shadowOf(((ImageView) widget).getDrawable()).getCreatedFromResId());

        long now = SystemClock.uptimeMillis();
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
        assertEquals(Locale.TRADITIONAL_CHINESE, lock.getResources().getConfiguration().getLocales().get(0));
    }
}
