/*
 * Calls three plugins through Start.call, which looks each service up in res/xml/config.xml, and
 * checks the text the CallbackContext keeps. It then sends AlarmCallbackContext through a Parcel,
 * both directly and inside an Intent's extras.
 */
package com.jalsavex.hinaus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Parcel;

import com.renvovia.plugins.localnotification.AlarmCallbackContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
	/**
	 * JUnit builds a new instance per test, so each test gets its own fully set up activity.
	 */
	private final SOSHinaus activity = Robolectric.buildActivity(SOSHinaus.class).setup().get();

	private String call(String service, String action, String args) throws Exception {
		return Start.call(activity, service, action, args).toString();
	}

	@Test
	public void flurryLogsEventAndReportsErrors() throws Exception {
		assertEquals("success", call("Flurry", "logEvent", "[\"opened\"]"));
		assertTrue(SOSHinausTest.flurryLogged("event: opened"));
		// An empty event id and an unknown action each end in an error with these exact messages.
		assertEquals("error: echo is empty", call("Flurry", "logEvent", "[\"\"]"));
		assertEquals("error: action open not found", call("Flurry", "open", "[\"opened\"]"));
		// A missing argument must fail too, with its message left open.
		assertTrue(call("Flurry", "logEvent", "[]").startsWith("error: "));
	}

	@Test
	public void managerAppTellsWhetherPackageIsInstalled() throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = "org.example.maps";
		shadowOf(activity.getPackageManager()).installPackage(info);
		assertEquals("success: true", call("ManagerApp", "isInstalled", "[\"org.example.maps\"]"));
		assertEquals("success: false", call("ManagerApp", "isInstalled", "[\"org.example.none\"]"));
		assertEquals("error: action install not found", call("ManagerApp", "install", "[]"));
	}

	@Test
	public void alarmCallbackContextGoesThroughParcelAndIntent() {
		Parcel parcel = Parcel.obtain();
		parcel.writeValue(null);
		parcel.setDataPosition(0);
		AlarmCallbackContext alarm = AlarmCallbackContext.CREATOR.createFromParcel(parcel);

		parcel = Parcel.obtain();
		alarm.writeToParcel(parcel, 0);
		// A string written after the alarm shows that createFromParcel reads exactly what
		// writeToParcel wrote, leaving "next" for the following read.
		parcel.writeString("next");
		parcel.setDataPosition(0);
		assertNotNull(AlarmCallbackContext.CREATOR.createFromParcel(parcel));
		assertEquals("next", parcel.readString());
		assertEquals(2, AlarmCallbackContext.CREATOR.newArray(2).length);

		parcel = Parcel.obtain();
		parcel.writeParcelable(new Intent().putExtra("alarm", alarm).putExtra("after", "next"), 0);
		parcel.setDataPosition(0);
		Intent intent = parcel.readParcelable(Intent.class.getClassLoader());
		// Without this loader, the extras bundle could not find AlarmCallbackContext's class when
		// unparcelling the alarm extra.
		intent.setExtrasClassLoader(AlarmCallbackContext.class.getClassLoader());
		assertNotNull(intent.getParcelableExtra("alarm"));
		assertEquals("next", intent.getStringExtra("after"));
	}
}
