/*
 * Hosts the app's web content in a Cordova activity and loads a start URL kept in private shared
 * preferences ("UserInfo", key "url"). onCreate first sets up the web view and watches its child
 * views, then stores the bundled asset page as the URL if none is saved, and then loads the URL.
 * Developer menu items overwrite the saved URL and relaunch the activity, so the next onCreate
 * loads the new address. Closing the app takes two back presses within four seconds, and an
 * analytics session runs from resume to pause.
 */
package com.jalsavex.hinaus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import org.apache.cordova.DroidGap;

public class SOSHinaus extends DroidGap {
	/**
	 * While this is false, onCreateOptionsMenu inflates nothing, so the menu has no items that
	 * could reach onOptionsItemSelected.
	 */
	private static boolean ENABLE_DEVELOPER_MENU = false;
	/**
	 * Time in milliseconds of the back press that showed the exit toast; starting at zero means
	 * the first press always shows the toast.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Kept so that the closing back press can dismiss the toast if it is still showing.
	 */
	private Toast toast;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    final Context context = getContext();
	   
	    // Must run before start(), because it calls init(), which creates the appView that the
	    // listener is attached to.
	    RemoveAutoCompleteTextViewAfterLostFocus(context);		

		// The value is only empty on first launch or after preferences are cleared; later launches
		// keep whatever URL a menu item saved.
		if(getUrl().isEmpty())
	    	saveUrl("file:///android_asset/www/index.html");
	    
	    start();
	}
	
	/**
	 * Watches the web view for an added WebTextView child. Once the parent is touched,
	 * the WebTextView is removed if it still has focus and the soft keyboard is hidden.
	 */
	private void RemoveAutoCompleteTextViewAfterLostFocus(final Context context){
		// init() builds appView; without this call the next line would have no view to attach the
		// listener to.
		super.init();      
        appView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewRemoved(View parent, View child) {
           	 Log.v("ChildView","onChildViewRemoved");
            }
            public void onChildViewAdded(final View parent, final View child) {
           	 Log.v("ChildView","onChildViewAdded parent: "+ parent.getClass().getName());
           	 Log.v("ChildView","onChildViewAdded child: "+ child.getClass().getName());
           	 // The child is matched by its class name string, and any other added child is
           	 // ignored.
           	 if(child.getClass().getName().equals("android.webkit.WebTextView")){
           		final AutoCompleteTextView text=(AutoCompleteTextView)child;
           		
           		final Runnable removeChildView=new Runnable() {
	           		   public void run() {
	           			 Log.v("ChildView","run focus:"+text.hasFocus());    	     
	           			 // The view is removed only while it still holds focus; the keyboard is
	           			 // then hidden using the parent's window token, since the child is no
	           			 // longer attached.
	           			 if(text.hasFocus()){
	           				 ((ViewManager)parent).removeView(child);
	           				 InputMethodManager mgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	           				 mgr.hideSoftInputFromWindow(parent.getWindowToken(), 0);
	           				 Log.v("ChildView","run after focus:"+text.hasFocus()); 
	           			 }
	           		    }
	           		};
               	
               	text.setOnTouchListener(new View.OnTouchListener() {
	           		 @Override
	           		 public boolean onTouch(View view, MotionEvent event) {
	           			 Log.v("ChildView","child onTouch");
	           			 return false;
	           		 }
	           	});
               		
               	parent.setOnTouchListener(new View.OnTouchListener() {
               		 @Override
               		 public boolean onTouch(View view, MotionEvent event) {
               			 Log.v("ChildView","parent onTouch: "+view.getClass().getName());
               			 // Posting to the handler makes the removal run after this touch is
               			 // dispatched rather than during it; returning false lets the parent still
               			 // handle the touch.
               			 parent.getHandler().post(removeChildView);
               			 
               			return false;
               		 }
               	});
           	}
           }
       });
	}
	
	private void start(){
		super.loadUrl(getUrl());
	}
	/**
	 * Finishing and then starting a fresh instance makes onCreate run again, so it reads and loads
	 * whatever URL was just saved.
	 */
	private void restart(){
		finish();
		startActivity(new Intent(this, SOSHinaus.class));
	}

	private void saveUrl(String url){
		SharedPreferences settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString("url", url);
	    // commit() writes synchronously, so the URL is stored before restart() launches the
	    // instance that reads it.
	    editor.commit();
	}
    
	private String getUrl(){
		return getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("url", "");
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {         
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(ENABLE_DEVELOPER_MENU){
			 MenuInflater inflater = getMenuInflater();
			// Inflate the menu items for use in the action bar
		    inflater.inflate(R.menu.activity_sostracking, menu);
		}
	    return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle presses on the action bar items
	    boolean res=true;
		// Each address item saves its URL and restarts; menu_refresh restarts without changing the
		// URL; unknown ids go to the superclass, and its result is returned.
		switch (item.getItemId()) {
	        case R.id.menu_refresh:
	            restart();
	            break;
	        case R.id.menu_Kirill:
	            saveUrl("http://192.168.0.123:8080/www/HinausMobile/index.html");
	            restart();
	            break;
	        case R.id.menu_Home:
	            saveUrl("http://192.168.217.105:8080/www/HinausMobile/index.html");
	            restart();
	            break;
	        case R.id.menu_Viktor: 
	        	saveUrl("http://192.168.0.119:8080/sos-assist/index.html");
	            restart();
	        	break;
	        case R.id.menu_Alexander:
	            saveUrl("http://192.168.0.108/www/SOS.Hinaus/");
	            restart();
	            break;
	        case R.id.menu_Assets: 
	        	saveUrl("file:///android_asset/www/index.html");
	            restart();
	        	break;
		    default:
	            res= super.onOptionsItemSelected(item);
	    }
	    return res;
	}
	
	@Override
	public void onBackPressed() {
	    // Example: a press at 10000 ms shows the toast and stores 10000; a press at 13000 fails
	    // the test (10000 is not below 9000) and closes the app, while a press at 15000 shows the
	    // toast again.
	    if (this.lastBackPressTime < System.currentTimeMillis() - 4000) {
	        toast = Toast.makeText(this, "Press back again to close this app", Toast.LENGTH_LONG);
	        toast.show();
	        this.lastBackPressTime = System.currentTimeMillis();
	    } else {
	        if (toast != null) {
	            toast.cancel();
	        }
	        super.onBackPressed();
	    }
	}
	
	@Override
	protected void onResume() {
	  super.onResume();
	  Log.v("FlurryAgent", "Flurry is starting");
	  FlurryAgent.setLogEnabled(true);
	  FlurryAgent.setLogLevel(Log.VERBOSE);
	  // The session starts in onResume and ends in onPause, so each session covers only the time
	  // the activity is in the foreground.
	  FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		FlurryAgent.onEndSession(this);
		Log.v("FlurryAgent", "onPause event fired");
	}
}
