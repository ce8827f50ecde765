package com.valtavo.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.lanbevex.lylx.kw.Host;
import com.lanbevex.lylx.kw.MainActivity;
import com.valtavo.msdk.custom.view.MenuBallImageView;
import com.valtavo.msdk.ui.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 13: the floating ball on the game's screen and its menu. */
@RunWith(RobolectricTestRunner.class)
public class BallMenuTest {

	/**
	 * Job 13: after login the ball sits at the left centre of the game's content; a tap opens the
	 * menu of the shown items only, an item opens its page, the game's pause closes the menu and a
	 * second Login removes the ball.
	 */
	@Test
	public void ballOpensMenuOfShownItemsAndGoesOnRelogin() {
		MainActivity game = Host.startLoggedIn();
		MenuBallImageView ball = Host.ball(game);
		RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) ball.getLayoutParams();
		assertEquals(0, place.leftMargin);
		assertEquals(game.getResources().getDisplayMetrics().heightPixels / 2 - place.height / 2, place.topMargin);

		drag(ball, 10, 240, 11, 241);
		assertTrue(ball.popupWindow.isShowing());
		RadioGroup menu = (RadioGroup) ball.popupWindow.getContentView();
		assertEquals(3, menu.getChildCount());
		assertEquals("账号中心", ((RadioButton) menu.getChildAt(0)).getText().toString());
		assertEquals("联系客服", ((RadioButton) menu.getChildAt(2)).getText().toString());

		menu.getChildAt(1).performClick();
		BrowserActivity page = Host.launchNext();
		String url = shadowOf((WebView) Host.view(page, "xp_wv_browser")).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://api.sdkhost.example/page/gift?"));

		// The game goes to the background as Android pauses it.
		ReflectionHelpers.callInstanceMethod(game, "performPause");
		assertNull(ball.popupWindow);

		game.Login();
		assertNull(Host.ball(game));
		assertNotNull(Host.launchNext());
	}

	/** Job 13: a drag snaps the ball to the nearer side; a drag to the centre hides it. */
	@Test
	public void dragSnapsToNearerEdgeAndCentreHides() {
		MainActivity game = Host.startLoggedIn();
		ViewGroup content = game.findViewById(android.R.id.content);
		MenuBallImageView ball = Host.ball(game);
		RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) ball.getLayoutParams();
		int top = place.topMargin;
		int right = content.getWidth() - place.width;

		drag(ball, 10, 100, 10 + content.getWidth() * 3 / 4, 130);
		assertEquals(right, place.leftMargin);
		assertEquals(top + 30, place.topMargin);
		assertNull(ball.popupWindow);

		drag(ball, 300, 100, 300 - content.getWidth() / 2, 100);
		assertEquals(0, place.leftMargin);

		drag(ball, 10, 100, content.getWidth() / 2, content.getHeight() / 2);
		assertEquals(View.GONE, ((View) ball.getParent()).getVisibility());
		assertEquals("下次再见，奴家会想你的！~", ShadowToast.getTextOfLatestToast());
		assertFalse(ball.isShown());
	}

	/** A finger pressed at (x0, y0), moved to (x1, y1) and lifted there (screen coordinates). */
	private static void drag(View ball, int x0, int y0, int x1, int y1) {
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
	}
}
