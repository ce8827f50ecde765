/*
 * Gson type token for a List of BallMenuEntity, used by LoginCallback when parsing the center
 * field; the callback is only stored.
 */
package com.valtavo.msdk.ui;

import com.google.gson.reflect.TypeToken;
import com.valtavo.msdk.entity.BallMenuEntity;

import java.util.List;

class BallMenuListTypeToken extends TypeToken<List<BallMenuEntity>> {
	final LoginCallback callback;
	BallMenuListTypeToken(LoginCallback c) {
			callback = c;
		}
}
