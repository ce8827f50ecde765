package com.valtavo.msdk.ui;

import com.google.gson.reflect.TypeToken;
import com.valtavo.msdk.entity.UserEntity;

class LoginUserEntityToken extends TypeToken<UserEntity> {
	final LoginResultCallBack owner;

	LoginUserEntityToken(LoginResultCallBack owner) {
		this.owner = owner;
	}
}
