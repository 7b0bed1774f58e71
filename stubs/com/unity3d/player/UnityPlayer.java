/*
 * Stand-in for the Unity engine's UnityPlayer (the host that loads these plug-ins): the activity the
 * game runs in, and UnitySendMessage, whose messages the host (the example, a test) reads from
 * sentMessages instead of the game's scripts receiving them.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Each message as {gameObject, methodName, message}, in the order sent. */
    public static final List<String[]> sentMessages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.d("Unity", "UnitySendMessage " + gameObject + "." + methodName + "(" + message + ")");
        sentMessages.add(new String[]{gameObject, methodName, message});
    }
}
