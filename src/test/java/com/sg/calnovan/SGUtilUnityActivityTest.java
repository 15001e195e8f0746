package com.sg.calnovan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sgserver.StandInServer;

/** The launcher as Unity drives it. The activity is never destroyed: its onDestroy ends the process. */
@RunWith(RobolectricTestRunner.class)
public class SGUtilUnityActivityTest {
    static final String STARTUP = "server=http://127.0.0.1&gameServerClass=com.sg.calnovan.SGGameServerPeep&game=Peep";

    /** The Codes of the callbacks of that name so far, after the posted work has run. */
    static List<Integer> codes(String callback) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> codes = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String m : UnityPlayer.messages) {
                String[] parts = m.split("\\|", 3);
                if (parts[0].equals(SGUtilUnityActivity.CALLBACK_GAMEOBJECT_NAME) && parts[1].equals(callback)) {
                    codes.add(new JSONObject(parts[2]).getInt("Code"));
                }
            }
        }
        return codes;
    }

    /** Waits (bounded) until the callback has answered that many times. */
    static List<Integer> await(String callback, int count) throws Exception {
        List<Integer> got = codes(callback);
        for (int i = 0; i < 100 && got.size() < count; ++i) {
            Thread.sleep(50);
            got = codes(callback);
        }
        return got;
    }

    @Test
    public void initAnswersAsyncThenOkAndOnlyOnce() throws Exception {
        UnityPlayer.messages.clear();
        SGUtilUnityActivity activity = Robolectric.buildActivity(SGUtilUnityActivity.class).setup().get();

        activity.init(STARTUP, true);
        assertEquals(List.of(SGUtilUnityActivity.RESULT_ASYNC, SGUtilUnityActivity.RESULT_OK),
                await(SGUtilUnityActivity.CALLBACK_INIT, 2));

        activity.init(STARTUP, true);
        assertEquals(List.of(SGUtilUnityActivity.RESULT_ASYNC, SGUtilUnityActivity.RESULT_OK,
                SGUtilUnityActivity.RESULT_NO_NEED), await(SGUtilUnityActivity.CALLBACK_INIT, 3));
    }

    @Test
    public void aGameKeyTheServerRefusesFailsTheLogin() throws Exception {
        // the server knows another game key than the one the app ships
        File settings = File.createTempFile("settings", ".properties");
        Files.write(settings.toPath(), new String(Files.readAllBytes(Paths.get("src/main/assets/developer_config.properties")))
                .replaceFirst("SG_GameKey=", "SG_GameKey=other").getBytes());
        StandInServer server = StandInServer.start(settings.getPath(), "stubs/sgserver/data.json", 12000, 21000);
        try {
            UnityPlayer.messages.clear();
            SGUtilUnityActivity activity = Robolectric.buildActivity(SGUtilUnityActivity.class).setup().get();
            activity.init(STARTUP, true);
            await(SGUtilUnityActivity.CALLBACK_INIT, 2);

            activity.login();
            assertEquals(List.of(SGUtilUnityActivity.RESULT_ASYNC, SGUtilUnityActivity.RESULT_FAIL),
                    await(SGUtilUnityActivity.CALLBACK_LOGIN, 2));
        } finally {
            server.stop();
        }
    }
}
