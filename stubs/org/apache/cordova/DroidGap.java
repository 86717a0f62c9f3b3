// Stand-in for Cordova 2.x's DroidGap (Cordova 2.x is served by no registry): the activity that
// shows the page in a web view and hands itself to the plugins as their CordovaInterface.
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import org.apache.cordova.api.CordovaInterface;

public class DroidGap extends Activity implements CordovaInterface {
	protected WebView appView;

	/** Creates the web view and shows it as the content. */
	public void init() {
		appView = new WebView(this);
		appView.getSettings().setJavaScriptEnabled(true);
		setContentView(appView);
	}

	public void loadUrl(String url) {
		appView.loadUrl(url);
	}

	public Context getContext() {
		return this;
	}

	public Activity getActivity() {
		return this;
	}
}
