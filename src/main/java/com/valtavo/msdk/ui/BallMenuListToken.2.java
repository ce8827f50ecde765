package com.valtavo.msdk.ui;

import com.google.gson.reflect.TypeToken;
import com.valtavo.msdk.entity.BallMenuEntity;

import java.util.List;

class BallMenuListToken extends TypeToken<List<BallMenuEntity>> {
	final SavedLoginCallback owner;

	BallMenuListToken(SavedLoginCallback owner) {
		this.owner = owner;
	}
}
