/*
 * Takes fixes from both the GPS and network providers and forwards at most one fix per minute to
 * the position server. Each fix is logged first. Once a minute has passed since the last send and
 * a best fix is held, that fix is sent and cleared. The incoming fix then becomes the best if it
 * is at least as accurate. Start must come before Stop, because Start obtains the location
 * manager.
 */
package com.renvovia.plugins.autotracking;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Calendar;

public class Position implements LocationListener {
	/**
	 * Minimum interval between updates requested from each provider, in milliseconds; the distance
	 * threshold passed with it is zero.
	 */
	private Integer MIN_TIME_GETTING_POSSITION = 30 * 1000; //30 sec
	private static long MIN_TIME_SEND_POSSITION = 60 * 1000L; //60 sec
	
	private String token;
	private LocationManager locationManager;
	private Location bestLocation;
	private Activity activity;
	private Calendar lastTimePost;
	
	public Position(Activity activity) {
		super();
		this.activity = activity;
	}
	
	public void Start(String sosToken){
		this.token = sosToken;
		
		AutoTrackingService.IsRunning = true;
		
		locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		lastTimePost = Calendar.getInstance();
		start("Sattelits", LocationManager.GPS_PROVIDER);
		start("Net", LocationManager.NETWORK_PROVIDER);
	}

	public void Stop() {
		stop();
		AutoTrackingService.IsRunning = false;
		bestLocation = null;
	}
	
	private void collection(Location l) {		
		NetLogger.Send(l, false);
		
		// The send check runs before the new fix is weighed. With fixes at 0 s and 30 s, a fix at
		// 60 s sends the better of the first two and then starts the next window itself.
		if(bestLocation != null && isTimeUp()) {
			NetLogger.Send(bestLocation, true);//best
			
			//send the best possition to the server
			SOSServer.Send(bestLocation, token);

			//wait for a new position
			bestLocation = null;
			lastTimePost = Calendar.getInstance();
		}
		
		// A smaller accuracy value is a tighter fix; >= lets an equally accurate newer fix replace
		// the held one.
		if(bestLocation == null || bestLocation.getAccuracy() >= l.getAccuracy()) {
			bestLocation = l;
		}
	}
	
	private boolean isTimeUp() {
		Calendar now = Calendar.getInstance();

		long diff = now.getTimeInMillis() - lastTimePost.getTimeInMillis();
		
        return diff >= MIN_TIME_SEND_POSSITION;
	}
	
	private void start(String type, String name) {
		NetLogger.Send("Start", name);
		locationManager.requestLocationUpdates(name, MIN_TIME_GETTING_POSSITION, 0, this);
	}

	private void stop() {
		NetLogger.Send("Stop","");
		locationManager.removeUpdates(this);
	}

    public void onLocationChanged(Location location) {
    	collection(location);
    }
    public void onProviderDisabled(String provider) {
	}
	public void onProviderEnabled(String provider) {
	}
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
