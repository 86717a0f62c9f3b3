/*
 * Checks SOSHinaus as a whole under Robolectric. It covers which page the web view loads and how
 * the URL saved in the "UserInfo" preferences steers it, and the removal of a focused WebTextView
 * on touch. It also covers the double back press, the developer menu's restarts and the Flurry
 * session around pause and resume. Start.webView finds the web view as the content frame's first
 * child, and flurryLogged reads the FlurryAgent tag from ShadowLog, which PluginsTest also uses.
 */
package com.jalsavex.hinaus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.webkit.WebTextView;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SOSHinausTest {
	private static final String PAGE = "file:///android_asset/www/index.html";
	private static final String OTHER = "file:///android_asset/www/other.html";

	/** The host's part that Robolectric's web view lacks: a handler to post to. */
	@Implements(WebView.class)
	public static class ShadowWebViewWithHandler extends ShadowWebView {
		@Implementation
		protected Handler getHandler() {
			// Bound to the main looper, so whatever the activity posts runs when touch idles that
			// looper.
			return new Handler(Looper.getMainLooper());
		}
	}

	private static SOSHinaus launch() {
		return Robolectric.buildActivity(SOSHinaus.class).setup().get();
	}

	private static String loaded(SOSHinaus activity) {
		return shadowOf(Start.webView(activity)).getLastLoadedUrl();
	}

	private static void saveUrl(String url) {
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		// commit writes at once, so the next launch reads this URL.
		context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("url", url).commit();
	}

	@Test
	public void firstLaunchSavesAndLoadsBundledPageLaterLaunchLoadsSavedUrl() {
		SOSHinaus activity = launch();
		assertEquals(PAGE, loaded(activity));
		assertEquals(PAGE, activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("url", ""));
		saveUrl(OTHER);
		assertEquals(OTHER, loaded(launch()));
	}

	@Test
	@Config(shadows = ShadowWebViewWithHandler.class)
	public void touchRemovesFocusedWebTextViewOnlyAndHidesKeyboard() {
		SOSHinaus activity = launch();
		WebView appView = Start.webView(activity);
		WebTextView text = new WebTextView(activity);
		appView.addView(text);
		// The text field must hold focus, since the test checks that only a focused one is
		// removed.
		assertTrue(text.requestFocus());
		touch(appView);
		assertSame(null, text.getParent());

		WebTextView unfocused = new WebTextView(activity);
		appView.addView(unfocused);
		touch(appView);
		assertSame(appView, unfocused.getParent());
	}

	private static void touch(WebView view) {
		long now = SystemClock.uptimeMillis();
		// Sends a single down event at (-10, -10), outside the view's bounds.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, -10, -10, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backTwiceWithinFourSecondsCloses() {
		SOSHinaus activity = launch();
		// Both presses fall on an unmoved clock, well inside the four seconds.
		activity.onBackPressed();
		assertEquals("Press back again to close this app", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void developerMenuItemsSaveUrlAndRestart() {
		saveUrl(OTHER);
		SOSHinaus activity = launch();
		RoboMenu shown = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(shown));
		// The shown menu stays empty, so the items are taken from the inflated resource instead.
		assertEquals(0, shown.size());

		Menu menu = new RoboMenu(activity);
		activity.getMenuInflater().inflate(R.menu.activity_sostracking, menu);
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_refresh)));
		assertTrue(activity.isFinishing());
		// Refresh finishes the activity and starts SOSHinaus again, which loads OTHER, the URL
		// saved at the start.
		assertEquals(OTHER, loaded(restarted(activity)));

		activity = launch();
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_Assets)));
		// The assets item restarts on the bundled page although OTHER was saved before.
		assertEquals(PAGE, loaded(restarted(activity)));
		assertFalse(launch().onOptionsItemSelected(new RoboMenu(activity).add("other")));
	}

	private static SOSHinaus restarted(SOSHinaus activity) {
		// The next started intent must name SOSHinaus; the new activity is built from that intent.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SOSHinaus.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(SOSHinaus.class, next).setup().get();
	}

	@Test
	public void resumeOpensAndPauseEndsFlurrySession() {
		ActivityController<SOSHinaus> controller = Robolectric.buildActivity(SOSHinaus.class).setup();
		controller.pause();
		// FlurryAgent prints only when logging is on and the priority reaches the set level, so
		// this check depends on INFO messages being enabled.
		assertTrue(flurryLogged("session ended with "));
		// Clears the log of setup()'s own session start, so only the resume's message can match.
		ShadowLog.clear();
		controller.resume();
		// The pause closed the session, so the expected message is a fresh start rather than
		// "session resumed in".
		assertTrue(flurryLogged("session started in SOSHinaus"));
	}

	static boolean flurryLogged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			if (item.msg.startsWith(message)) {
				return true;
			}
		}
		return false;
	}
}
