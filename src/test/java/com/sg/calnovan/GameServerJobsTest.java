/*
 * Drives the launcher activity through each job Unity can ask of a logged-in member and checks
 * what Unity hears, in order, by each message's code and Data. Every test gets a fresh inited
 * launcher from LauncherJobs. It logs in through Launcher.login, which clears earlier messages,
 * then calls one activity method and waits with Launcher.await until the expected number of
 * messages of that callback name has arrived. Jobs that answer later start with 4 (ASYNC), and a
 * list answer brackets its items with 5 and 7. The last test sends every job before login and
 * expects each one to answer once with 2.
 */
package com.sg.calnovan;

import static com.sg.calnovan.SGUtilUnityActivity.CALLBACK_ORDERINFO;
import static com.sg.calnovan.SGUtilUnityActivity.CALLBACK_PLAYERDETAILS;
import static com.sg.calnovan.SGUtilUnityActivity.CALLBACK_REMOTE_LOG;
import static com.sg.calnovan.SGUtilUnityActivity.CALLBACK_REMOTE_LOG_VALUE;
import static com.sg.calnovan.SGUtilUnityActivity.CALLBACK_SHARESCREEN;
import static com.sg.calnovan.SGUtilUnityActivity.CALLBACK_START_GAME;
import static com.sg.calnovan.SGUtilUnityActivity.CALLBACK_STOP_GAME;
import static com.sg.calnovan.SGUtilUnityActivity.CALLBACK_TREASURE;
import static com.sg.calnovan.SGUtilUnityActivity.CALLBACK_TREASURE_LIST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garrera.sdk.R;
import com.garrera.sdk.activity.ShareActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Unity's jobs for a logged-in member on the game server (SGGameServerPeep) and the SDK: lists, logs, details, game start/stop, share. */
@RunWith(RobolectricTestRunner.class)
public class GameServerJobsTest extends LauncherJobs {
    @Test
    public void theTreasureListComesAsItemsOrAsTheServersRawJson() throws Exception {
        launcher.login();
        launcher.activity.getTreasureList("");
        // Three messages are expected: ASYNC, the list's begin carrying a Count, and its end. No
        // item messages come between them, because Count is 0.
        List<JSONObject> list = launcher.await(CALLBACK_TREASURE_LIST, 3);
        assertEquals(List.of(4, 5, 7), Launcher.codes(list));
        assertEquals(0, list.get(1).getJSONObject("Data").getInt("Count")); // nothing delivered to the member yet

        // Messages are not cleared between the two calls, so the second await counts from the
        // start. It expects the first three again plus the raw answer's 4 and 6, which puts the
        // raw payload at index 4.
        launcher.activity.getTreasureList("FILTER_RAW_DATA");
        list = launcher.await(CALLBACK_TREASURE_LIST, 5);
        assertEquals(List.of(4, 5, 7, 4, 6), Launcher.codes(list));
        JSONObject raw = list.get(4).getJSONObject("Data");
        assertEquals("OK", raw.getString("state"));
        assertEquals(0, raw.getJSONArray("treasures").length());
    }

    @Test
    public void peepKeepsNoOrderInfoListAndNoTreasureCounts() throws Exception {
        launcher.login();
        launcher.activity.getOrderInfoList("");
        // Each job starts asynchronously and then fails with 2 under the game server class that
        // Launcher.STARTUP selects.
        assertEquals(List.of(4, 2), launcher.codes(CALLBACK_ORDERINFO, 2));
        launcher.activity.incTreasure("gold", 1);
        assertEquals(List.of(4, 2), launcher.codes(CALLBACK_TREASURE, 2));
    }

    @Test
    public void aLogValueAnswersWithItsKeyAndValue() throws Exception {
        launcher.login();
        launcher.activity.getLogValue("stage", 5);
        List<JSONObject> answer = launcher.await(CALLBACK_REMOTE_LOG_VALUE, 2);
        assertEquals(List.of(4, 6), Launcher.codes(answer));
        assertEquals("stage", answer.get(1).getJSONObject("Data").getString("Key"));
        assertEquals(5, answer.get(1).getJSONObject("Data").getInt("Value"));
    }

    @Test
    public void anEventLogReachesTheLogServer() throws Exception {
        launcher.login();
        // Only one CALLBACK_REMOTE_LOG message is expected, code 0, with no ASYNC before it. The
        // event itself reaches the server separately, so the loop below polls server.events up to
        // 100 times at 20 ms, about two seconds.
        launcher.activity.log('=', "event", 7, "{\"Name\":\"open\"}");
        assertEquals(List.of(0), launcher.codes(CALLBACK_REMOTE_LOG, 1));
        for (int i = 0; i < 100 && launcher.server.events.isEmpty(); ++i) {
            Thread.sleep(20);
        }
        assertEquals(1, launcher.server.events.size());
        String event = launcher.server.events.get(0);
        // The event text is the assertion message, so a failure shows what the server received.
        // EventID 7 must arrive as a quoted string.
        assertTrue(event, event.startsWith("log-event ") && event.contains("\"Name\":\"open\"") && event.contains("\"EventID\":\"7\""));
    }

    @Test
    public void thePlayerDetailsAreTheMembersAccount() throws Exception {
        launcher.login();
        // Data carries the logged-in member's account: a fixed OpenID and the phone number that
        // Launcher.login typed.
        launcher.activity.getPlayerDetails();
        List<JSONObject> answer = launcher.await(CALLBACK_PLAYERDETAILS, 2);
        assertEquals(List.of(4, 6), Launcher.codes(answer));
        assertEquals("4b1d0c6a2f8e4e0b9d3c7a5e1f2b8c90", answer.get(1).getJSONObject("Data").getString("OpenID"));
        assertEquals(Launcher.PHONE, answer.get(1).getJSONObject("Data").getString("Phone"));
    }

    @Test
    public void theGameStartsAndStops() throws Exception {
        launcher.login();
        launcher.activity.startGame();
        assertEquals(List.of(4, 0), launcher.codes(CALLBACK_START_GAME, 2));
        launcher.activity.stopGame();
        assertEquals(List.of(4, 0), launcher.codes(CALLBACK_STOP_GAME, 2));
    }

    @Test
    public void sharingAScreenOpensTheShareScreenAndFailsWithoutWeChat() throws Exception {
        launcher.login();
        // The share job needs a real image path. A temp copy of an app drawable serves, and the
        // same path must come back in the answer's Data.File.
        File image = File.createTempFile("screen", ".png");
        Files.copy(Paths.get("src/main/res/drawable/data_bg_g.png"), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        launcher.activity.shareScreen(image.getPath(), "Title", "Text");
        // Sharing opens ShareActivity, and screen() runs the app until it is on top. Pressing the
        // WeChat friend button then ends the share with 2.
        ShareActivity share = launcher.screen(ShareActivity.class);
        share.findViewById(R.id.btn_wechat_friend).performClick();

        List<JSONObject> answer = launcher.await(CALLBACK_SHARESCREEN, 2);
        assertEquals(List.of(4, 2), Launcher.codes(answer));
        assertEquals(image.getPath(), answer.get(1).getJSONObject("Data").getString("File"));
    }

    @Test
    public void theMembersJobsAreRefusedBeforeLogin() throws Exception {
        // This test has no login; the launcher is only inited. All the calls are made first, then
        // each callback must hold exactly one message, code 2, with no ASYNC before it.
        SGUtilUnityActivity activity = launcher.activity;
        activity.getTreasureList("");
        activity.getOrderInfoList("");
        activity.incTreasure("gold", 1);
        activity.getLogValue("stage", 5);
        activity.log('=', "event", 7, "{}");
        activity.getPlayerDetails();
        activity.startGame();
        activity.stopGame();
        activity.shareScreen("/screen.png", "Title", "Text");
        for (String callback : List.of(CALLBACK_TREASURE_LIST, CALLBACK_ORDERINFO, CALLBACK_TREASURE, CALLBACK_REMOTE_LOG_VALUE,
                CALLBACK_REMOTE_LOG, CALLBACK_PLAYERDETAILS, CALLBACK_START_GAME, CALLBACK_STOP_GAME, CALLBACK_SHARESCREEN)) {
            // The callback name is the assertion message, so a failure names the job that
            // misbehaved.
            assertEquals(callback, List.of(2), launcher.codes(callback, 1));
        }
    }
}
