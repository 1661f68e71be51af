package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's player (the engine that hosts the game activity), which is not rebuilt here:
 * a message to the engine is only logged.
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
