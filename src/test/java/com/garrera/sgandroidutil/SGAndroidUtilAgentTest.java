/*
 * Exercises SGAndroidUtilAgent's static helpers inside a Robolectric SGUtilUnityActivity, and
 * judges each one by what the platform records: started intents, dialogs, toasts, scanned paths,
 * Unity messages and callback results. Callbacks append to the results list, so assertions check
 * both what was reported and in what order. Main-looper work that the helpers post is drained with
 * idle() before its effects are read.
 */
package com.garrera.sgandroidutil;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garrera.sgandroidutil.utils.PermissionsUtils;
import com.garrera.sgandroidutil.view.SGWebViewActivity;
import com.unity3d.player.UnityPlayer;
import com.sg.calnovan.SGUtilUnityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SGAndroidUtilAgentTest {
    private SGUtilUnityActivity activity;
    /**
     * JUnit builds a new test instance for each test method, so this log starts empty every time;
     * the recorder and the test lambdas append to it.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SGUtilUnityActivity.class).setup().get();
        // UnityPlayer.messages is static and outlives a test, so it is emptied here; the media
        // test reads it by position with get(2), which would miscount if earlier messages were
        // left.
        UnityPlayer.messages.clear();
    }

    /**
     * Appends "pass" or "forbid", so the order of the entries shows which permission check
     * answered first.
     */
    private PermissionsUtils.IPermissionsResult recorder() {
        return new PermissionsUtils.IPermissionsResult() {
            @Override public void passPermissons() { results.add("pass"); }
            @Override public void forbitPermissons() { results.add("forbid"); }
        };
    }

    @Test
    public void permissionsPassWhenGrantedForbidWhenDeniedAndSettingsOpenTheAppPage() {
        Application app = activity.getApplication();
        // CAMERA is granted beforehand and RECORD_AUDIO is not, so only the second check should
        // need a system request, and the one request intent read below must name RECORD_AUDIO
        // alone.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        SGAndroidUtilAgent.checkPermissions(UnityPlayer.currentActivity, Manifest.permission.CAMERA, recorder());
        SGAndroidUtilAgent.checkPermissions(UnityPlayer.currentActivity, Manifest.permission.RECORD_AUDIO, recorder());
        shadowOf(getMainLooper()).idle();
        Intent asked = shadowOf(app).getNextStartedActivity();
        String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), List.of(names));
        // Answering that request with PERMISSION_DENIED plays the user refusing, so the expected
        // results are "pass" from the granted camera, then "forbid" from the refused audio.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("pass", "forbid"), results);

        SGAndroidUtilAgent.showPermissionsSettingDialog(activity);
        Intent settings = shadowOf(app).getNextStartedActivity();
        // The app details page is addressed by a package: URI built from this app's package name.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void alertDialogShowsTheGivenButtonsAndReportsThePressedOne() {
        SGAndroidUtilAgent.showAlertDialog(activity, "Quit?", "Title", "Yes", "No", "", which -> results.add("" + which));
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The neutral label passed in is empty, and that button is expected to be hidden (GONE)
        // rather than shown blank.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The listener receives the pressed button's constant, BUTTON_NEGATIVE for "No", recorded
        // as text.
        assertEquals(List.of("" + DialogInterface.BUTTON_NEGATIVE), results);
    }

    @Test
    public void openCameraStartsTheStillImageCamera() {
        SGAndroidUtilAgent.openCamera(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void everyLaunchWebViewFormOpensThePageAndClosingCallsBack() {
        String url = "https://example.com/news";
        // Each launch is followed at once by closePage, which takes the next started intent, so
        // launches and closes must stay paired. Forms without a title should show an empty one and
        // forms without a callback add nothing, which leaves only the two callback entries, in
        // launch order.
        SGAndroidUtilAgent.launchWebView(activity, url);
        closePage(url, "");
        SGAndroidUtilAgent.launchWebView(activity, url, "News");
        closePage(url, "News");
        SGAndroidUtilAgent.launchWebView(activity, url, () -> results.add("closed 1"));
        closePage(url, "");
        SGAndroidUtilAgent.launchWebView(activity, url, "News", () -> results.add("closed 2"));
        closePage(url, "News");
        assertEquals(List.of("closed 1", "closed 2"), results);
    }

    /**
     * Builds the page from the intent the last launch started, checks the loaded URL and the title
     * text, taps the finish icon and destroys the page; any close callback must have run by then
     * for the caller's final assertion to hold.
     */
    private void closePage(String url, String title) {
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        ActivityController<SGWebViewActivity> page = Robolectric.buildActivity(SGWebViewActivity.class, intent).setup();
        SGWebViewActivity web = page.get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals(title, ((TextView) web.findViewById(R.id.tv_webtitle)).getText().toString());
        web.findViewById(R.id.iv_finish).performClick();
        assertTrue(web.isFinishing());
        page.destroy();
    }

    @Test
    public void savedImageIsScannedAndReportedThenDeleted() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permissions are granted first, the path is expected under a Pictures directory,
        // and three bytes are written so that a real file exists to scan and later delete.
        String path = SGAndroidUtilAgent.GetMediaPath("shot.png");
        assertTrue(path.endsWith("/Pictures/shot.png"));
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[]{1, 2, 3});
        }
        SGAndroidUtilAgent.MediaScanFile(activity, path);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        SGAndroidUtilAgent.MediaScanFile(activity, path, "Gallery");
        // The last two strings are the failure and success toasts; the file exists, so the success
        // text is expected.
        SGAndroidUtilAgent.MediaScanFile(activity, path, "Gallery", "failed!", "saved!");
        assertEquals("saved!", ShadowToast.getTextOfLatestToast());
        SGAndroidUtilAgent.MediaScanFile(activity, path, "Gallery", "failed!", "saved!", false,
                (success, p) -> results.add(success + " " + p));
        // Messages are recorded as object|method|status, and the callback receives the success
        // flag and the scanned path.
        assertEquals(List.of("Gallery|OnMediaScanFile|success", "Gallery|OnMediaScanFile|success"), UnityPlayer.messages);
        assertEquals(List.of("true " + path), results);

        SGAndroidUtilAgent.MediaDeleteFile(activity, path, true);
        assertFalse(new File(path).exists());
        SGAndroidUtilAgent.MediaScanFile(activity, path, "Gallery", "failed!", "saved!");
        // Scanning the now deleted file reports failure both ways: through the failure toast, and
        // through a third message, get(2), after the two successes.
        assertEquals("failed!", ShadowToast.getTextOfLatestToast());
        assertEquals("Gallery|OnMediaScanFile|failed", UnityPlayer.messages.get(2));
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void countryAndLanguageFollowTheLocale() {
        assertEquals("CA", SGAndroidUtilAgent.getCountry());
        assertEquals("fr", SGAndroidUtilAgent.getLanguage());
    }
}
