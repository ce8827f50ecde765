package com.lanbevex.lylx.kw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.config.AppConfigManager;
import backend.BackendServer;
import com.valtavo.msdk.custom.view.MenuBallImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Does what Android and the Unity engine do around the game: starts the backend stand-in, launches
 * MainActivity, launches each activity the program starts, hands results back, and runs the main
 * looper while the program's requests are under way.
 */
public final class Host {

	/** Activities launched so far, the one showing last. */
	public static final List<Activity> screens = new ArrayList<>();

	private Host() {
	}

	/** The password of the accounts that startLoggedIn registers. */
	public static final String PASSWORD = "pass1234";

	private static int accounts;

	/**
	 * A fresh game start: MainActivity created, started and resumed as Android would, and the
	 * welcome screen it asks for launched over it.
	 */
	public static MainActivity startGame() {
		BackendServer.start();
		reset();
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		screens.add(game);
		launchNext();
		return game;
	}

	/** A fresh game start, then Unity's Login and a new account registered on the login screen. */
	public static MainActivity startLoggedIn() {
		MainActivity game = startGame();
		Activity login = openLogin(game);
		view(login, "xp_tv_login_onekey_register").performClick();
		((EditText) view(login, "xp_et_register_account")).setText(newName());
		((EditText) view(login, "xp_et_register_password")).setText(PASSWORD);
		view(login, "xp_tv_register_account_register").performClick();
		await(() -> AppConfigManager.getCurrentUser() != null && login.isFinishing());
		return game;
	}

	/** Unity's Login call, and the login screen it opens, launched. */
	public static Activity openLogin(MainActivity game) {
		game.Login();
		shadowOf(Looper.getMainLooper()).idle();
		return launchNext();
	}

	/** An account name no earlier start in this JVM has used. */
	public static String newName() {
		return "u" + (System.currentTimeMillis() % 1000000) + (accounts++);
	}

	/** The view with the given id name in the activity's layout. */
	public static View view(Activity activity, String idName) {
		return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
	}

	/** The floating ball on the game's content, or null. */
	public static MenuBallImageView ball(Activity game) {
		ViewGroup content = game.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View child = content.getChildAt(i);
			if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof MenuBallImageView) {
				return (MenuBallImageView) ((ViewGroup) child).getChildAt(0);
			}
		}
		return null;
	}

	/** The view with the given id name in the dialog's layout. */
	public static View view(Dialog dialog, String idName) {
		Context context = dialog.getContext();
		return dialog.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
	}

	/** Launches the activity that the program asked for last; null when it asked for none. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launchNext() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
			screens.add(activity);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The screen showing: the last launched activity that is not finishing. */
	public static Activity showing() {
		for (int i = screens.size() - 1; i >= 0; i--) {
			if (!screens.get(i).isFinishing()) {
				return screens.get(i);
			}
		}
		return null;
	}

	/** Hands a finished activity's result to the activity that started it, as Android does. */
	public static void deliverResult(Activity caller, Activity finished) {
		Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
		shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20_000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the game received through UnitySendMessage, in order. */
	public static List<String> unityMessages() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			if (item.type == Log.INFO) {
				messages.add(item.msg);
			}
		}
		return messages;
	}

	/** The threads running the SDK's request worker. */
	public static List<Thread> workers() {
		List<Thread> workers = new ArrayList<>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				if (frame.getClassName().equals("com.valtavo.msdk.RequestWorker")) {
					workers.add(thread);
					break;
				}
			}
		}
		return workers;
	}

	/**
	 * Clears what a previous start left in this JVM: the SDK's static state, the backend's
	 * settings, and the request workers of earlier starts (they loop forever by design).
	 */
	@SuppressWarnings({"deprecation", "removal"})
	static void reset() {
		for (Thread thread : workers()) {
			thread.stop();
			try {
				thread.join(5000);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		screens.clear();
		try {
			Class<?> sdk = Class.forName("com.valtavo.msdk.BXiPuSDK");
			Field queue = sdk.getDeclaredField("mRequestEntityList");
			queue.setAccessible(true);
			((List<?>) queue.get(null)).clear();
			Field ball = sdk.getDeclaredField("mBallIV");
			ball.setAccessible(true);
			ball.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		AppConfigManager.setCurrentUser(null);
		AppConfigManager.getUserList().clear();
		BackendServer.notification = null;
		BackendServer.askBindPhone = false;
		BackendServer.askNewName = false;
		BackendServer.useRandName = "0";
	}
}
