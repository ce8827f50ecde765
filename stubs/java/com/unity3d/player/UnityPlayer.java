// Stand-in for the Unity engine's player, which is not rebuilt here: a small working replacement
// with only the members this project calls. It logs what the game's scripts would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/** The engine's entry points used by the game's activity. */
public class UnityPlayer {

    /** The activity the game runs in, set by UnityPlayerActivity.onCreate. */
    public static Activity currentActivity;

    /** Logs, under the tag "Unity", the message the named game object's method would receive. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
