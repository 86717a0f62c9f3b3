/*
 * Routes JavaScript plugin calls to the location tracker. "start" creates one shared Position if
 * none exists, starts it with the token from the first argument and starts the service. "stop"
 * stops both, but only if a tracker exists. "isRunning" reports the shared flag. Action names
 * ignore case, and every action, known or not, returns true.
 */
package com.renvovia.plugins.autotracking;

import android.content.Intent;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class AutoTracking extends CordovaPlugin {

	public static boolean DEBUG = false;

	@Override
	public boolean execute(final String action, final JSONArray options, final CallbackContext callbackContext) throws JSONException {		

		if(action.equalsIgnoreCase("start")) {
			String token = options.getString(0);
			// The tracker lives in a static field so later "stop" and "isRunning" calls reach the
			// same instance.
			if(AutoTrackingService.Position == null) {
				NetLogger.Send("Autotracing", "creating");
				AutoTrackingService.Position = new Position(cordova.getActivity());
			}
	    	NetLogger.Send("Autotracing", "start");
			AutoTrackingService.Position.Start(token);
			cordova.getActivity().startService(new Intent(cordova.getActivity(), AutoTrackingService.class));
		}
		if(action.equalsIgnoreCase("stop")) {
			if(AutoTrackingService.Position != null) {
				AutoTrackingService.Position.Stop();
				cordova.getActivity().stopService(new Intent(cordova.getActivity(), AutoTrackingService.class));
			}
		}
		if(action.equalsIgnoreCase("isRunning")) {
			IsRunning(callbackContext);
		}
		return true;
    }


	public void IsRunning(final CallbackContext callbackContext) {
		NetLogger.Send("IsRunning", AutoTrackingService.IsRunning+"");
		// The flag goes back as the string "true" or "false", not as a boolean.
		callbackContext.success(AutoTrackingService.IsRunning+"");
	}
}
