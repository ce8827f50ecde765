// Stand-in for the Unity engine's activity, which is not rebuilt here: a small working replacement
// with only the members this project calls. It shows no game; it records the current activity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/** The activity a Unity game runs in. */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
