// Stand-in for Unity's UnityPlayer (the engine's C# side is not rebuilt here): the current activity,
// and UnitySendMessage, which prints each message and keeps them in order for the host and tests.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent so far, as "gameObject|method|message". */
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "|" + method + "|" + message;
        synchronized (messages) {
            messages.add(line);
        }
        System.out.println("UnitySendMessage " + line);
    }
}
