/*
 * Cordova plugin for the "isInstalled" action: it takes a package name as the first argument and
 * reports success with the string "true" or "false", depending on whether the package manager
 * finds that package. Unknown actions and a missing argument go to the error callback.
 */
package org.apache.cordova.plugin;

import android.content.pm.PackageManager;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class ManagerApp extends CordovaPlugin {
	@Override
	public boolean execute(String action, JSONArray data, CallbackContext callbackContext) {
		try {
			if (action.equals("isInstalled")) {
				String pkg_uri = data.getString(0);
				
			    callbackContext.success(appInstalledOrNot(pkg_uri).toString());
			} else {
				callbackContext.error("action "+action+" not found");
			}
			return true;
		} catch (JSONException e) {
			callbackContext.error("error: "+e.getMessage());
			return true;
		}
	}
	
	/**
	 * A successful lookup means the package is installed and NameNotFoundException means it is
	 * not; the returned package info is discarded.
	 */
	private Boolean appInstalledOrNot(String uri) {
	    PackageManager pm = cordova.getActivity().getPackageManager();
	    boolean app_installed = false;
	    try {
	        pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	        app_installed = false;
	    }
	    return app_installed;
	}
}
