package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.config.AppConfigManager;
import com.lanbevex.lylx.kw.Host;
import com.lanbevex.lylx.kw.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The Unity engine's part only: it calls the MainActivity methods that Unity's scripts call, with
 * the calls given in -Dunity.calls ("Login|CreateRole 1 S1 r1 Hero 5 0 100|Exit"), and prints what
 * MainActivity sends back to Unity and which screen shows after each call.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	private int seen;

	@Test
	public void run() throws Exception {
		MainActivity game = Host.startGame();
		System.out.println("> start: " + show());
		Host.await(() -> !AppConfigManager.getPayUrl(game).isEmpty());
		System.out.println("  SDK init: channel " + AppConfigManager.getChannel() + ", app id "
				+ AppConfigManager.getAppId() + ", config fetched (pay page " + AppConfigManager.getPayUrl(game)
				+ "), device activation queued for the worker");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("  after 3 s: " + show());
		for (String call : System.getProperty("unity.calls", "").split("\\|")) {
			if (call.isBlank()) {
				continue;
			}
			String[] parts = call.trim().split(" ", 2);
			String arg = parts.length > 1 ? parts[1] : null;
			if (arg == null) {
				MainActivity.class.getMethod(parts[0]).invoke(game);
			} else if (parts[0].equals("UpdateLevel")) {
				MainActivity.class.getMethod(parts[0], int.class).invoke(game, Integer.parseInt(arg));
			} else {
				MainActivity.class.getMethod(parts[0], String.class).invoke(game, arg);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Host.launchNext();
			System.out.println("> " + call.trim() + ": " + show());
		}
	}

	/** The screen showing, a dialog or toast on it, and what Unity got since the last look. */
	private String show() {
		StringBuilder out = new StringBuilder();
		Activity top = Host.showing();
		out.append(top == null ? "no screen" : top.getClass().getSimpleName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append(", dialog \"").append(((TextView) Host.view(dialog, "xp_tv_dialog_content")).getText()).append('"');
		}
		if (ShadowToast.getLatestToast() != null) {
			out.append(", toast \"").append(ShadowToast.getTextOfLatestToast()).append('"');
			ShadowToast.reset();
		}
		List<String> messages = Host.unityMessages();
		for (; seen < messages.size(); seen++) {
			out.append("\n  Unity got ").append(messages.get(seen));
		}
		return out.toString();
	}
}
