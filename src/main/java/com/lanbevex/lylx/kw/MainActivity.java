/*
 * Bridges a Unity game to XiPuSDK. On creation it shows the SDK welcome, then initialises the SDK
 * with a callback. That callback sends login results and account changes back to Unity through
 * U3DInterface, and shows or hides the floating menu. Role details arrive from Unity as
 * space-separated strings and are cached in fields; later level-up and payment reports reuse that
 * cache. CreateRole or UpdatePlayerInfo must therefore run before UpdateLevel or Pay, or those
 * reports carry null values. Activity lifecycle events and activity results are forwarded to the
 * SDK after the superclass handles them.
 */
package com.lanbevex.lylx.kw;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.entity.RoleEntity;
import com.lanbevex.lylx.CommonActivityWithJPush;
import com.lanbevex.lylx.MessageType;
import com.lanbevex.lylx.U3DInterface;

import java.util.HashMap;

public class MainActivity extends CommonActivityWithJPush {

	/**
	 * Cached role state, written only by CreateRole and UpdatePlayerInfo (roleLvl also by
	 * UpdateLevel), and null until one of them runs.
	 */
	private String zoneId;
	private String zoneName;
	private String roleId;
	private String roleName;
	private String roleLvl;
	private String vip;
	private String balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The welcome call comes before init, so the SDK receives the activity before its callback
		// is registered.
		XiPuSDK.getInstance().welcome(MainActivity.this);

		XiPuSDK.getInstance().init(MainActivity.this, new XiPuSDKCallback() {

			@Override
			public void paySuccess() {
				Print("paySuccess");
			}

			@Override
			public void payFailure() {
				Print("payFailure");
			}

			@Override
			public void payConfirm() {
				Print("payConfirm");
			}

			@Override
			public void payCancel() {
				Print("payCancel");
			}

			@Override
			public void loginSuccess(HashMap<String, String> resMaps) {
				// 返回数据解析处理
				String sign = resMaps.get("sign");
				String openid = resMaps.get("openid");
				String timestamp = resMaps.get("timestamp");

				// With sign "abc", timestamp "123" and openid "u1" this gives
				// "r=jinzhan&token=abc&timestamp=123&openid=u1&xinSdk=1".
				String info = "r=jinzhan" + "&token=" + sign + "&timestamp="
						+ timestamp + "&openid=" + openid + "&xinSdk=" + "1";
				// Unity gets the login string first, and only then is the floating menu shown at
				// the left centre.
				U3DInterface.SendMessage(MessageType.ON_LOGIN, info);
				
				XiPuSDK.getInstance().showBallMenu(MainActivity.this, XiPuSDK.LEFT_CENTER);	
			}

			@Override
			public void changeAccount() {
				// Unity gets a logout with a null payload, and the floating menu is hidden, so the
				// menu shows only between a login and an account change.
				U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
				
				XiPuSDK.getInstance().hideBallMenu();
			}
		});
	}

	@Override
	public void Login() {
		super.Login();

		// The SDK login runs on the activity's UI thread, not on the caller's thread.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				XiPuSDK.getInstance().login(MainActivity.this);
			}
		});
	}

	@Override
	public void CreateRole(String info) {
		super.CreateRole(info);

		// info must hold at least seven space-separated tokens: zone id, zone name, role id, role
		// name, level, vip, balance. For example, "1 S1 100 Hero 5 0 20" gives roleName "Hero" and
		// balance "20". With fewer tokens the indexing throws ArrayIndexOutOfBoundsException, and
		// a name containing a space shifts every later field.
		String[] array = info.split(" ");

		zoneId = array[0];
		zoneName = array[1];
		roleId = array[2];
		roleName = array[3];
		roleLvl = array[4];
		vip = array[5];
		balance = array[6];
		Print(balance);
		RoleEntity mRoleEntity = new RoleEntity();
		mRoleEntity.setServerid(zoneId);
		mRoleEntity.setServername(zoneName);
		mRoleEntity.setRoleid(roleId);
		mRoleEntity.setRolename(roleName);
		mRoleEntity.setRolelevel(roleLvl);
		mRoleEntity.setViplevel(vip);
		mRoleEntity.setRemainder(balance);

		XiPuSDK.getInstance().createRole(this, mRoleEntity);
	}

	public void UpdatePlayerInfo(String info) {
		Print("InfoCheck:" + info);

		// Uses the same seven-token format as CreateRole, overwriting the cache, but reports the
		// role to the SDK as a login rather than a creation.
		String[] array = info.split(" ");

		zoneId = array[0];
		zoneName = array[1];
		roleId = array[2];
		roleName = array[3];
		roleLvl = array[4];
		vip = array[5];
		balance = array[6];
		
		RoleEntity mRoleEntity = new RoleEntity();
		mRoleEntity.setServerid(zoneId);
		mRoleEntity.setServername(zoneName);
		mRoleEntity.setRoleid(roleId);
		mRoleEntity.setRolename(roleName);
		mRoleEntity.setRolelevel(roleLvl);
		mRoleEntity.setViplevel(vip);
		mRoleEntity.setRemainder(balance);

		XiPuSDK.getInstance().loginRole(this, mRoleEntity);
	}

	public void UpdateLevel(int num) {
		// Only the level changes; for example, num 12 gives "12". The other six values come from
		// the last parsed info string.
		roleLvl = num + "";

		Print("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd=" + roleName + "-" + roleLvl);
		Print(balance);
		RoleEntity mRoleEntity = new RoleEntity();
		mRoleEntity.setServerid(zoneId);
		mRoleEntity.setServername(zoneName);
		mRoleEntity.setRoleid(roleId);
		mRoleEntity.setRolename(roleName);
		mRoleEntity.setRolelevel(roleLvl);
		mRoleEntity.setViplevel(vip);
		mRoleEntity.setRemainder(balance);

		XiPuSDK.getInstance().upgradeRole(this, mRoleEntity);
	}

	@Override
	public void Pay(String info) {
		super.Pay(info);
		// The split happens on the caller's thread, and only the first two tokens are passed to
		// pay. The role entity is built inside run from whatever the cache holds when the UI
		// thread executes it.
		final String[] array = info.split(" ");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Print(balance);
				RoleEntity mRoleEntity = new RoleEntity();
				mRoleEntity.setServerid(zoneId);
				mRoleEntity.setServername(zoneName);
				mRoleEntity.setRoleid(roleId);
				mRoleEntity.setRolename(roleName);
				mRoleEntity.setRolelevel(roleLvl);
				mRoleEntity.setViplevel(vip);
				mRoleEntity.setRemainder(balance);
				XiPuSDK.getInstance().pay(MainActivity.this, mRoleEntity,
						array[0], array[1]);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The SDK sees every activity result after the superclass has handled it, whatever the
		// request code.
		XiPuSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		XiPuSDK.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		XiPuSDK.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		XiPuSDK.getInstance().onResume(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		XiPuSDK.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XiPuSDK.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		XiPuSDK.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		XiPuSDK.getInstance().onDestroy(this);
	}

	@Override
	public void Exit() {
		// The SDK exit screen is shown on the UI thread. The superclass Exit is not called here.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				XiPuSDK.getInstance().exitShow(MainActivity.this);
			}
		});
	}
}
