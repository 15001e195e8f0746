/*
 * Checks init and the channel's queries on the launcher. Each test builds its own Launcher, so it
 * can choose the settings file or act before init, and After stops StandInServer.
 */
package com.sg.calnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher as Unity drives it: init, and the channel's answers. The activity is never destroyed: its onDestroy ends the process. */
@RunWith(RobolectricTestRunner.class)
public class SGUtilUnityActivityTest {
    private Launcher launcher;

    @After
    public void stop() {
        launcher.stop();
    }

    @Test
    public void initAnswersAsyncThenOkOnlyOnceAndLoginWaitsForIt() throws Exception {
        launcher = new Launcher(Launcher.SETTINGS);
        // Login before init is refused at once with a single FAIL and no ASYNC.
        launcher.activity.login(); // before init
        assertEquals(List.of(SGUtilUnityActivity.RESULT_FAIL), launcher.codes(SGUtilUnityActivity.CALLBACK_LOGIN, 1));

        launcher.activity.init(Launcher.STARTUP, true);
        assertEquals(List.of(SGUtilUnityActivity.RESULT_ASYNC, SGUtilUnityActivity.RESULT_OK),
                launcher.codes(SGUtilUnityActivity.CALLBACK_INIT, 2));

        // A second init with the same startup string adds one NO_NEED, and no second OK.
        launcher.activity.init(Launcher.STARTUP, true);
        assertEquals(List.of(SGUtilUnityActivity.RESULT_ASYNC, SGUtilUnityActivity.RESULT_OK,
                SGUtilUnityActivity.RESULT_NO_NEED), launcher.codes(SGUtilUnityActivity.CALLBACK_INIT, 3));
    }

    @Test
    public void aGameKeyTheServerRefusesFailsTheLogin() throws Exception {
        // the server knows another game key than the one the app ships
        File settings = File.createTempFile("settings", ".properties");
        // The copy differs only in SG_GameKey. Init still succeeds, so only the login, which the
        // server answers, fails.
        Files.write(settings.toPath(), new String(Files.readAllBytes(Paths.get(Launcher.SETTINGS)))
                .replaceFirst("SG_GameKey=", "SG_GameKey=other").getBytes());
        launcher = new Launcher(settings.getPath());
        launcher.activity.init(Launcher.STARTUP, true);
        // Waits for init's two answers without asserting them; only the login matters in this
        // test.
        launcher.codes(SGUtilUnityActivity.CALLBACK_INIT, 2);

        launcher.activity.login();
        assertEquals(List.of(SGUtilUnityActivity.RESULT_ASYNC, SGUtilUnityActivity.RESULT_FAIL),
                launcher.codes(SGUtilUnityActivity.CALLBACK_LOGIN, 2));
    }

    @Test
    public void theChannelTellsItsNamesAndWhatItSupports() throws Exception {
        launcher = Launcher.started();
        SGUtilUnityActivity activity = launcher.activity;
        // Names and support flags are returned directly, with no callback involved.
        assertEquals("SG", activity.getChannelName());
        assertEquals("sg", activity.getSubChannelName()); // the manifest's SDKChannel
        assertTrue(activity.isLogoutSupported());
        assertTrue(activity.isRecoverSupported());
        assertTrue(activity.isSupport("showAccountCenter"));
        assertFalse(activity.isSupport("switchAccount"));
    }

    @Test
    public void withoutAPushPluginThePushCallsAndFuncResultsDoNothing() throws Exception {
        launcher = Launcher.started();
        SGUtilUnityActivity activity = launcher.activity;
        // A copy of the messages taken before the calls. After the calls and a run of the looper
        // the list must be unchanged, so none of the calls answered Unity.
        List<String> before = new ArrayList<>(UnityPlayer.messages);
        activity.addTags("a");
        activity.addTags("k", Set.of("a"));
        activity.removeTags("a");
        activity.removeTags("k", Set.of("a"));
        activity.bindAccount("u");
        activity.appendAccount("u");
        activity.delAccount("u");
        activity.unregisterPush();
        activity.notifyFuncRequestResult("f", "1", "data");
        launcher.run();
        assertEquals(before, UnityPlayer.messages);
    }
}
