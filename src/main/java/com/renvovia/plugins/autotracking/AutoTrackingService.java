/*
 * Service whose static fields hold the shared Position and the running flag; its lifecycle
 * callbacks only log.
 */
package com.renvovia.plugins.autotracking;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AutoTrackingService extends Service{
	public static Position Position = null;
	public static boolean IsRunning = false;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can be started but not bound.
		return null;
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    
	    NetLogger.Send("Serice", "stop");
	}

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
		NetLogger.Send("isRunning", (Position != null) + "");
		NetLogger.Send("Serice", "start");
	}
}
