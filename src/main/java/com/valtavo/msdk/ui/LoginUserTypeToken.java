/*
 * Gson type token for UserEntity, used by LoginCallback; the callback is only stored.
 */
package com.valtavo.msdk.ui;

import com.google.gson.reflect.TypeToken;
import com.valtavo.msdk.entity.UserEntity;

class LoginUserTypeToken extends TypeToken<UserEntity> {
	final LoginCallback callback;
	LoginUserTypeToken(LoginCallback c) {
			callback = c;
		}
}
