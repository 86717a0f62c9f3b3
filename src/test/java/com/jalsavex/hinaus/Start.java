package com.jalsavex.hinaus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renvovia.plugins.autotracking.AutoTracking;

import java.time.Duration;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.xmlpull.v1.XmlPullParser;

/**
 * The README's start: launches SOSHinaus under Robolectric and prints the URL its web view loaded,
 * then plays the Cordova host's part for one plugin call (-Dservice, -Daction, -Dargs as JSON).
 * -Dfixes="lat,lon,accuracy[,provider];..." plays the device: each fix, -Dpause seconds apart.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		AutoTracking.DEBUG = "127.0.0.1".equals(System.getProperty("netlogger.host"));
		SOSHinaus activity = Robolectric.buildActivity(SOSHinaus.class).setup().get();
		System.out.println("loaded: " + shadowOf(webView(activity)).getLastLoadedUrl());
		String service = System.getProperty("service");
		if (service != null) {
			String action = System.getProperty("action");
			System.out.println(service + "." + action + ": " + call(activity, service, action, System.getProperty("args", "[]")));
		}
		long pause = Long.parseLong(System.getProperty("pause", "0"));
		String[] fixes = System.getProperty("fixes", "").split(";");
		for (int i = 0; i < fixes.length && !fixes[i].isEmpty(); i++) {
			if (i > 0) {
				ShadowSystemClock.advanceBy(Duration.ofSeconds(Math.max(pause, 30)));
				Thread.sleep(pause * 1000);
			}
			String[] f = fixes[i].split(",");
			System.out.println("fix: " + fixes[i]);
			simulateFix(activity, f.length > 3 ? f[3] : LocationManager.GPS_PROVIDER, Double.parseDouble(f[0]), Double.parseDouble(f[1]), Float.parseFloat(f[2]));
		}
		// Lets the posts on their own threads finish.
		Thread.sleep(2000);
	}

	/** Plays the device: the location manager delivers this fix to its listeners. */
	static void simulateFix(Activity activity, String provider, double latitude, double longitude, float accuracy) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(accuracy);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static WebView webView(Activity activity) {
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Finds the plugin that res/xml/config.xml names for the service and calls execute on it. */
	static CallbackContext call(Activity activity, String service, String action, String args) throws Exception {
		XmlResourceParser xml = activity.getResources().getXml(R.xml.config);
		for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
			if (event == XmlPullParser.START_TAG && xml.getName().equals("plugin") && service.equals(xml.getAttributeValue(null, "name"))) {
				CordovaPlugin plugin = (CordovaPlugin) Class.forName(xml.getAttributeValue(null, "value")).getDeclaredConstructor().newInstance();
				plugin.cordova = (CordovaInterface) activity;
				CallbackContext callbackContext = new CallbackContext();
				plugin.execute(action, new JSONArray(args), callbackContext);
				return callbackContext;
			}
		}
		throw new IllegalArgumentException("no plugin " + service + " in res/xml/config.xml");
	}
}
