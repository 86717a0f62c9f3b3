// Stand-in for Cordova 2.x's CallbackContext: keeps the plugin's last answer for its caller
// instead of sending it to the page.
package org.apache.cordova.api;

public class CallbackContext {
	private String answer = "no answer";

	public void success() {
		answer = "success";
	}

	public void success(String message) {
		answer = "success: " + message;
	}

	public void error(String message) {
		answer = "error: " + message;
	}

	@Override
	public String toString() {
		return answer;
	}
}
