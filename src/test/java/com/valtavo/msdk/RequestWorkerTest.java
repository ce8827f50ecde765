package com.valtavo.msdk;

import static org.junit.Assert.*;

import android.content.Context;

import app.config.AppConfigManager;
import backend.BackendServer;
import com.lanbevex.lylx.kw.Host;
import com.lanbevex.lylx.kw.MainActivity;
import com.valtavo.msdk.entity.RequestEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The request queue and the worker that sends it. */
@RunWith(RobolectricTestRunner.class)
public class RequestWorkerTest {

	private static final String HOST = "https://api.sdkhost.example/v1/";

	/** Job 2: code 0 from the backend marks the device activated, so a later start queues nothing. */
	@Test
	public void activationIsMarkedOnceAndNotQueuedAgain() {
		MainActivity game = Host.startGame();
		Host.await(() -> BXiPuSDK.mRequestEntityList.isEmpty());
		assertTrue(game.getSharedPreferences("kwd_info", Context.MODE_PRIVATE).getBoolean("xp_activate", false));
		int activations = BackendServer.activations.size();

		Host.startGame();
		assertTrue(BXiPuSDK.mRequestEntityList.isEmpty());
		assertEquals(activations, BackendServer.activations.size());
	}

	/** A refused activation (code not 0) is not marked and stays at the head for a retry. */
	@Test
	public void refusedActivationStaysQueued() {
		MainActivity game = Host.startGame();
		Host.await(() -> BXiPuSDK.mRequestEntityList.isEmpty());
		game.getSharedPreferences("kwd_info", Context.MODE_PRIVATE).edit().clear().commit();
		// role reports without a token are refused with code 1006
		RequestEntity refused = queue(HOST + "user/create_role", "activate");
		Host.await(() -> refused.getCount() == 1);
		assertFalse(AppConfigManager.isActivated(game));
		assertSame(refused, BXiPuSDK.mRequestEntityList.get(0));
	}

	/** A request the backend doesn't answer with HTTP 200 moves behind the others, which go on. */
	@Test
	public void failedRequestMovesBehindTheOthers() {
		Host.startLoggedIn();
		Host.await(() -> BXiPuSDK.mRequestEntityList.isEmpty());
		int reports = BackendServer.roleReports.size();
		RequestEntity missing = queue(HOST + "user/no_such_path", System.currentTimeMillis(), 0);
		HashMap<String, String> role = new HashMap<>();
		role.put("accesstoken", AppConfigManager.getAccessToken());
		BXiPuSDK.mRequestEntityList.add(new RequestEntity(HOST + "user/create_role", role, "createrole",
				System.currentTimeMillis(), 0));
		Host.await(() -> BackendServer.roleReports.size() == reports + 1 && BXiPuSDK.mRequestEntityList.size() == 1);
		assertSame(missing, BXiPuSDK.mRequestEntityList.get(0));
		assertEquals(1, missing.getCount());
	}

	/**
	 * After the first attempt a request is sent again only on the schedule: 15 s, 30 s, 1 min,
	 * 5 min, 30 min and 2 h after it was queued, then never.
	 */
	@Test
	public void retriesFollowTheSchedule() throws InterruptedException {
		Host.startGame();
		Host.await(() -> BXiPuSDK.mRequestEntityList.isEmpty());
		long[] dueSeconds = {15, 30, 60, 5 * 60, 30 * 60, 120 * 60};
		for (int count = 1; count <= dueSeconds.length; count++) {
			long now = System.currentTimeMillis();
			RequestEntity due = queue(HOST + "user/no_such_path", now - dueSeconds[count - 1] * 1000, count);
			RequestEntity early = queue(HOST + "user/no_such_path", now - dueSeconds[count - 1] * 1000 + 5000, count);
			int sent = count + 1;
			Host.await(() -> due.getCount() == sent);
			Thread.sleep(300);
			assertEquals("sent early after " + count + " attempts", count, early.getCount());
			BXiPuSDK.mRequestEntityList.clear();
		}
		RequestEntity spent = queue(HOST + "user/no_such_path", System.currentTimeMillis() - 86_400_000L, 7);
		RequestEntity behind = queue(HOST + "user/create_role", "createrole");
		Host.await(() -> BXiPuSDK.mRequestEntityList.isEmpty());
		assertEquals(7, spent.getCount());
		assertEquals(1, behind.getCount());
	}

	/** A URL that can't be sent, first for a new worker, uses up its attempts; the worker goes on. */
	@Test
	public void unsendableRequestIsDroppedAndWorkerGoesOn() {
		Host.startGame();
		Host.await(() -> BXiPuSDK.mRequestEntityList.isEmpty());
		Host.startGame();
		RequestEntity plainHttp = queue("http://api.sdkhost.example/v1/user/create_role", 0L, 0);
		RequestEntity behind = queue(HOST + "user/create_role", "createrole");
		Host.await(() -> BXiPuSDK.mRequestEntityList.isEmpty());
		assertEquals(7, plainHttp.getCount());
		assertEquals(1, behind.getCount());
	}

	/** Role reports queued from two of the game's threads at once, while the worker reads, are all kept. */
	@Test
	public void queueKeepsWhatTwoThreadsAdd() throws InterruptedException {
		Host.startGame();
		Host.await(() -> BXiPuSDK.mRequestEntityList.isEmpty());
		long now = System.currentTimeMillis();
		Runnable reports = () -> {
			for (int i = 0; i < 20000; i++) {
				queue(HOST + "user/create_role", now, 1);
			}
		};
		Thread other = new Thread(reports);
		other.start();
		reports.run();
		other.join();
		assertEquals(40000, BXiPuSDK.mRequestEntityList.size());
		BXiPuSDK.mRequestEntityList.clear();
	}

	private static RequestEntity queue(String url, String tag) {
		RequestEntity entity = new RequestEntity(url, new HashMap<>(), tag, System.currentTimeMillis(), 0);
		BXiPuSDK.mRequestEntityList.add(entity);
		return entity;
	}

	private static RequestEntity queue(String url, long timestamp, int count) {
		RequestEntity entity = new RequestEntity(url, new HashMap<>(), "createrole", timestamp, count);
		BXiPuSDK.mRequestEntityList.add(entity);
		return entity;
	}
}
