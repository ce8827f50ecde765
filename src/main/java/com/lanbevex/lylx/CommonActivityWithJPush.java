package com.lanbevex.lylx;

import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

/**
 * Base of the game's activity: the methods Unity's scripts call. Each one here only logs the call;
 * the game's activity overrides them to drive the SDK.
 */
public class CommonActivityWithJPush extends UnityPlayerActivity {

	private static final String TAG = "Game";

	public void Login() {
		Print("Login");
	}

	/** info: zone id, zone name, role id, role name, level, vip, balance, space-separated. */
	public void CreateRole(String info) {
		Print("CreateRole:" + info);
	}

	/** info: amount and callback, space-separated. */
	public void Pay(String info) {
		Print("Pay:" + info);
	}

	public void Exit() {
		Print("Exit");
	}

	/** Logs a message of the game under the tag "Game". */
	public void Print(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
