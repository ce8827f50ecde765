package com.lanbevex.lylx;

import com.unity3d.player.UnityPlayer;

/**
 * Sends messages to the game's scripts through Unity.
 */
public class U3DInterface {

	/** The game object whose scripts receive the SDK's messages. */
	private static final String GAME_OBJECT = "SDKManager";

	/**
	 * Calls the method named type on the game object with msg (an empty string for null).
	 */
	public static void SendMessage(String type, String msg) {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, type, msg == null ? "" : msg);
	}
}
