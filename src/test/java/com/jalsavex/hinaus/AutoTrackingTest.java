/*
 * Drives the AutoTracking plugin and NetLogger against a local SOSPositionServer, with Start
 * playing both the Cordova host and the device's location manager. The first test starts tracking,
 * feeds fixes, forces the posting window to close and checks the one form post that arrives. The
 * second checks that log posts go out only while AutoTracking.DEBUG is set. The server queue,
 * static plugin state and system properties are shared across tests, so tearDown resets each of
 * them.
 */
package com.jalsavex.hinaus;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.renvovia.plugins.autotracking.AutoTracking;
import com.renvovia.plugins.autotracking.AutoTrackingService;
import com.renvovia.plugins.autotracking.NetLogger;
import com.renvovia.plugins.autotracking.Position;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import sosserver.SOSPositionServer;

@RunWith(RobolectricTestRunner.class)
public class AutoTrackingTest {
	/**
	 * Set by each test; tearDown stops it unconditionally, so every test must start one.
	 */
	private HttpServer server;

	@After
	public void tearDown() {
		server.stop(0);
		AutoTracking.DEBUG = false;
		AutoTrackingService.Position = null;
		System.clearProperty("sos.server");
		System.clearProperty("netlogger.host");
		// received is static, so an entry left over here would be polled by the next test.
		SOSPositionServer.received.clear();
	}

	@Test
	public void startSendsMostAccurateFixOfEachWindowToServerUntilStop() throws Exception {
		// Port 0 lets the system pick a free port, which is read back to build the URL below.
		server = SOSPositionServer.start(0);
		System.setProperty("sos.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/services/submitposition");
		SOSHinaus activity = Robolectric.buildActivity(SOSHinaus.class).setup().get();
		LocationManager locationManager = activity.getSystemService(LocationManager.class);

		// Stop before any start leaves the CallbackContext default "no answer", since the plugin
		// answers neither success nor error.
		assertEquals("no answer", Start.call(activity, "AutoTracking", "stop", "[]").toString());
		Start.call(activity, "AutoTracking", "start", "[\"tok\"]");
		assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners("gps").size());
		assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners("network").size());
		assertEquals(AutoTrackingService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertEquals("success: true", Start.call(activity, "AutoTracking", "isRunning", "[]").toString());

		Start.simulateFix(activity, "gps", 60.17, 24.94, 25);
		Start.simulateFix(activity, "network", 60.18, 24.95, 12.6f);
		// Two fixes in a window that is still open bring no post within a second.
		assertNull(SOSPositionServer.received.poll(1, SECONDS));
		// The window follows the real clock: its start is moved back past 60 s.
		Field lastTimePost = Position.class.getDeclaredField("lastTimePost");
		lastTimePost.setAccessible(true);
		((Calendar) lastTimePost.get(AutoTrackingService.Position)).add(Calendar.SECOND, -61);
		// Moves the emulated clock on so the next fix carries a later elapsed-realtime stamp;
		// Start's fix loop also spaces fixes at least 30 s apart.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
		Start.simulateFix(activity, "gps", 60.19, 24.96, 30);
		// Of accuracies 25, 12.6 and 30 the network fix wins, and the expected body shows its 12.6
		// sent as 13, with the start token last.
		assertEquals("/services/submitposition latitude=60.18&longitude=24.95&submit_type=1&accuracy=13&token=tok",
				SOSPositionServer.received.poll(5, SECONDS));

		Start.call(activity, "AutoTracking", "stop", "[]");
		assertEquals("success: false", Start.call(activity, "AutoTracking", "isRunning", "[]").toString());
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
		assertEquals(AutoTrackingService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void debugLogPostsEventsAndFixesWithDeviceOnlyWhileDebugIsSet() throws Exception {
		server = SOSPositionServer.start(8000);
		System.setProperty("netlogger.host", "127.0.0.1");
		// With DEBUG still false, this event must not reach the server.
		NetLogger.Send("Start", "gps");
		assertNull(SOSPositionServer.received.poll(1, SECONDS));

		AutoTracking.DEBUG = true;
		Location location = new Location("gps");
		location.setAccuracy(12);
		NetLogger.Send(location, true);
		// substring(2) drops the leading "/ " (the path and separator of the "PATH BODY" entry),
		// leaving the JSON body.
		JSONObject sent = new JSONObject(SOSPositionServer.received.poll(5, SECONDS).substring(2));
		assertEquals("", sent.getString("Best"));
		assertEquals("gps", sent.getString("Type"));
		assertEquals(12, sent.getDouble("Acc"), 0);
		assertEquals(Build.MODEL, sent.getString("Device"));
	}
}
