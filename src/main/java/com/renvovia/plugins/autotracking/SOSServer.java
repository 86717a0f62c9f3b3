/*
 * Sends one location fix to the position server as a URL-encoded form POST with latitude,
 * longitude, accuracy, a fixed submit type of 1 and the token. The request runs on a new thread.
 * The response body is read in full, logged, parsed as JSON and passed to the debug logger.
 * Encoding and network errors are only printed, so callers never see a failure.
 */
package com.renvovia.plugins.autotracking;

import android.location.Location;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SOSServer {
	
	public static void Send(Location l, String token) {
		try { Request(byGet(l, token));
		}catch (UnsupportedEncodingException e) {e.printStackTrace();}
	}
	
	/**
	 * Builds the same fields as a JSON body; here accuracy stays a float, while the form version
	 * rounds it.
	 */
	private static StringEntity byPost(Location l, String token) throws UnsupportedEncodingException, JSONException {

		JSONObject data = new JSONObject();
		
		data.put("latitude", l.getLatitude());
		data.put("longitude", l.getLongitude());
		data.put("submit_type", 1);
		data.put("accuracy", l.getAccuracy());
		data.put("token", token);
		
		return new StringEntity(data.toString());
	}
	
	private static UrlEncodedFormEntity  byGet(Location l, String token) throws UnsupportedEncodingException {
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		
		data.add(new BasicNameValuePair("latitude", "" + l.getLatitude()));
		data.add(new BasicNameValuePair("longitude", "" + l.getLongitude()));
		data.add(new BasicNameValuePair("submit_type", "1"));
		// Accuracy is rounded to a whole number, so 12.6 becomes 13.
		data.add(new BasicNameValuePair("accuracy", "" + (Math.round(l.getAccuracy()))));
		// The "" prefix turns a null token into the text "null" instead of throwing.
		data.add(new BasicNameValuePair("token", "" + token));
		
		return new UrlEncodedFormEntity(data);
	}

	private static void Request(final UrlEncodedFormEntity formEntity) {
		final HttpClient client = new DefaultHttpClient();
		// The target URL can be overridden with the "sos.server" system property.
		final String url = System.getProperty("sos.server", "https://positions.example/services/submitposition");
		Log.v("Autotracking", "Sending data to "+ url);
		
		final HttpPost post = new HttpPost(url);
        new Thread(new Runnable() {
            public void run() {
                try {
                	post.setEntity(formEntity);
                	
     			    HttpResponse response = client.execute(post);

     			    if(response != null) {
	     			    InputStream in = response.getEntity().getContent();
						BufferedReader r = new BufferedReader(new InputStreamReader(in));
						
						StringBuilder total = new StringBuilder();
						String line;
						// Lines are joined without their line breaks before the text is parsed as
						// JSON.
						while ((line = r.readLine()) != null) {
							total.append(line);
						}
						
						Log.v("Autotracking", "response: " +total);
						
						// A reply that is not a JSON object throws JSONException, which is only
						// printed; the POST itself has already finished.
						NetLogger.Post(new JSONObject(total.toString()));
     			    }
                } catch (ClientProtocolException e) {
                     e.printStackTrace();
                } catch (IOException e) {
                     e.printStackTrace();
                 } catch (JSONException e) {
					 e.printStackTrace();
				 } finally {
					 // The connection manager is shut down whether or not the request succeeded,
					 // so each one-off client releases its connections.
					 client.getConnectionManager().shutdown();
				 }
            }
        }).start();
	}	
}
