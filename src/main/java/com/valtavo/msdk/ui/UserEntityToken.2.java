package com.valtavo.msdk.ui;

import com.google.gson.reflect.TypeToken;
import com.valtavo.msdk.entity.UserEntity;

class UserEntityToken extends TypeToken<UserEntity> {
	final SavedLoginCallback owner;

	UserEntityToken(SavedLoginCallback owner) {
		this.owner = owner;
	}
}
