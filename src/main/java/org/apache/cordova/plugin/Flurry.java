/*
 * Cordova plugin that forwards an event name sent from JavaScript to the analytics agent;
 * "logEvent" is its only action. Every path returns true and reports any failure through the
 * callback, including a missing first argument.
 */
package org.apache.cordova.plugin;

import android.util.Log;

import com.flurry.android.FlurryAgent;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class Flurry extends CordovaPlugin {
	@Override
	public boolean execute(String action, JSONArray data, CallbackContext callbackContext) {
		try {
			if (action.equals("logEvent")) {
				String echo = data.getString(0);
				// An empty name is answered with an error callback and is not logged.
				if (echo != null && echo.length() > 0) {
					FlurryAgent.setLogEnabled(true);
					FlurryAgent.setLogLevel(Log.DEBUG);
					FlurryAgent.logEvent(echo);
					Log.v("FlurryAgent", "Flurry: " + action+":"+echo);
					callbackContext.success();
				} else {
					callbackContext.error("echo is empty"); // Empty string
				}
			} else {
				callbackContext.error("action "+action+" not found");
			}
			// Returning true tells Cordova the action was handled; any error has already been sent
			// through callbackContext.
			return true;
		} catch (JSONException e) {
			callbackContext.error("error: "+e.getMessage());
			return true;
		}
	}
}
