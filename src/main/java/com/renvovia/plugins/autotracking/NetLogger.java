/*
 * Debug logger that wraps a location fix or a single key/value pair in a JSON object and posts it
 * to a log host. It sends only while AutoTracking.DEBUG is true. Each post runs on its own new
 * thread with a fresh HTTP client.
 */
package com.renvovia.plugins.autotracking;

import android.location.Location;
import android.os.Build;
import android.util.Log;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class NetLogger {
	
	private static Integer port = 8000;

	public static void Send(Location l, Boolean isBest) {
		Log.v("Autotracking", "Sending a possition: "+ l +" type: " + l.getProvider());
    	
		JSONObject data = new JSONObject();
		
		try {
			// The "Best" key has an empty value; its presence alone marks the fix that was chosen
			// for the server.
			if(isBest) { data.put("Best", "");}
			data.put("Type", l.getProvider());
			data.put("Long", l.getLongitude());
			data.put("Lat", l.getLatitude());
			data.put("Acc", l.getAccuracy());
		}catch (JSONException e) { e.printStackTrace();}
		
		Post(data);
	}
	public static void Send(String key, String value) {
		JSONObject data = new JSONObject();
		
		try { data.put(key, value);
		}catch (JSONException e) { e.printStackTrace();}
		
		Post(data);
	}
	public static void Post(final JSONObject data) {
		if(AutoTracking.DEBUG) {
			final HttpClient client = new DefaultHttpClient();
			// The host comes from the "netlogger.host" system property when it is set, otherwise
			// from the built-in default; the port is the static field.
			final HttpPost post = new HttpPost("http://" + System.getProperty("netlogger.host", "192.168.0.119") + ":"  + port);
	        new Thread(new Runnable() {
	            public void run() {
	            	try {
	            		// The device model is added to the caller's object itself, on the worker
	            		// thread.
	            		data.put("Device", Build.MODEL);

		                post.setEntity(new StringEntity(data.toString()));
	        			client.execute(post);
	        		}
	            	catch (ClientProtocolException e) { e.printStackTrace(); }
	        		catch (IOException e) { e.printStackTrace(); }
	             	catch (JSONException e) { e.printStackTrace(); }
	             	finally { client.getConnectionManager().shutdown(); }
	            }
	        }).start();
		}
	}
}
