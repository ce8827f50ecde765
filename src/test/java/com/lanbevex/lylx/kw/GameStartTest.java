package com.lanbevex.lylx.kw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;

import app.config.AppConfigManager;
import backend.BackendServer;
import com.valtavo.msdk.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.Map;

/** The game's start, its role reports and its exit, as Unity drives MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	/** Job 1: the welcome screen shows for 3 s; init reads the manifest, fetches the config, activates. */
	@Test
	public void startShowsWelcomeAndInitsTheSdk() {
		int activations = BackendServer.activations.size();
		MainActivity game = Host.startGame();
		assertTrue(Host.showing() instanceof WelcomeActivity);
		assertEquals("app1001", AppConfigManager.getAppId());
		assertEquals("kw", AppConfigManager.getChannel());
		Host.await(() -> !AppConfigManager.getPayUrl(game).isEmpty() && BackendServer.activations.size() > activations);
		assertEquals("app1001", BackendServer.activations.get(activations).get("app_id"));
		// Idling 2900 ms, then 100 ms more, brackets the 3 s delay: at 2.9 s the welcome screen
		// still shows, and at 3.0 s the game is the screen showing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertTrue(Host.showing() instanceof WelcomeActivity);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertSame(game, Host.showing());
	}

	/** The game's activity made again calls init again, and the one request worker goes on alone. */
	@Test
	public void startAgainKeepsOneWorker() throws InterruptedException {
		Host.startGame();
		// The second MainActivity is built directly, skipping Host.reset, so the first start's
		// worker is still counted. The 300 ms sleep gives any newly started worker time to appear
		// before the count.
		Robolectric.buildActivity(MainActivity.class).setup();
		Thread.sleep(300);
		assertEquals(1, Host.workers().size());
	}

	/** Job 14: role reports are refused before login, then queued and sent with device params and token. */
	@Test
	public void roleReportsReachTheBackendAfterLogin() {
		MainActivity game = Host.startGame();
		game.CreateRole("1 S1 r1 Hero 5 0 100");
		assertEquals("用户未登录，请先登录", ShadowToast.getTextOfLatestToast());

		game = Host.startLoggedIn();
		int reports = BackendServer.roleReports.size();
		game.CreateRole("1 S1 r1 Hero 5 0 100");
		game.UpdatePlayerInfo("1 S1 r1 Hero 5 1 90");
		game.UpdateLevel(6);
		// The assertions index reports by offset from the size taken before the calls, so all
		// three must arrive in call order: create_role, role_login, role_upgrade.
		Host.await(() -> BackendServer.roleReports.size() == reports + 3);
		Map<String, String> created = BackendServer.roleReports.get(reports);
		assertEquals("create_role", created.get("action"));
		assertEquals("Hero", created.get("role_name"));
		assertEquals("100", created.get("remainder"));
		assertEquals(AppConfigManager.getAccessToken(), created.get("accesstoken"));
		assertEquals("robolectric", created.get("model"));
		assertEquals("role_login", BackendServer.roleReports.get(reports + 1).get("action"));
		assertEquals("1", BackendServer.roleReports.get(reports + 1).get("vip_level"));
		Map<String, String> upgraded = BackendServer.roleReports.get(reports + 2);
		assertEquals("role_upgrade", upgraded.get("action"));
		assertEquals("6", upgraded.get("role_level"));
		// The upgrade carries 90 from UpdatePlayerInfo rather than 100 from CreateRole, so
		// UpdateLevel reports alongside the latest role data.
		assertEquals("90", upgraded.get("remainder"));
	}

	/** Job 19: Exit asks first; No closes the dialog, Yes ends the process. */
	@Test
	@SuppressWarnings("removal")
	public void exitAsksThenEndsTheProcess() {
		MainActivity game = Host.startGame();
		game.Exit();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Button no = (Button) Host.view(dialog, "xp_btn_dialog_cancel");
		assertEquals("否", no.getText().toString());
		no.performClick();
		assertFalse(dialog.isShowing());

		game.Exit();
		shadowOf(Looper.getMainLooper()).idle();
		// Because checkExit throws, System.exit becomes a catchable exception and the JVM keeps
		// running. checkPermission allows everything else, so installing the manager succeeds.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			Host.view(ShadowDialog.getLatestDialog(), "xp_btn_dialog_confirm").performClick();
			fail("the process goes on");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The previous manager is restored even if an assertion fails, so later tests are not
			// stopped by checkExit.
			System.setSecurityManager(before);
		}
	}
}
