/*
 * Gson reads List<BallMenuEntity> from this subclass's type argument, so getType() returns it for
 * parsing the center list.
 */
package com.valtavo.msdk.ui;

import com.google.gson.reflect.TypeToken;
import com.valtavo.msdk.entity.BallMenuEntity;

import java.util.List;

class LoginBallMenuListToken extends TypeToken<List<BallMenuEntity>> {
	final LoginResultCallBack owner;

	LoginBallMenuListToken(LoginResultCallBack owner) {
		this.owner = owner;
	}
}
