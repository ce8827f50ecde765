package com.lanbevex.lylx;

/**
 * Names of the messages sent to the game through U3DInterface.
 */
public class MessageType {

	/** The user logged in; the message carries the login info. */
	public static final String ON_LOGIN = "OnLogin";

	/** The user logged out (switched accounts); no payload. */
	public static final String ON_LOGOUT = "OnLogout";
}
