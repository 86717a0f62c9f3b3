/*
 * Wraps a Cordova callback context so it can be placed in a Parcel. writeToParcel stores it with
 * writeValue. CREATOR rebuilds the wrapper through the private constructor, which reads the value
 * back using the CallbackContext class loader.
 */
package com.renvovia.plugins.localnotification;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.cordova.api.CallbackContext;

public class AlarmCallbackContext implements Parcelable {

	private CallbackContext callbackContext;

	@Override
	public int describeContents() {
		// Zero declares that the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(callbackContext);

	}

	public static final Parcelable.Creator<AlarmCallbackContext> CREATOR = new Parcelable.Creator<AlarmCallbackContext>() {
		public AlarmCallbackContext createFromParcel(Parcel in) {
			return new AlarmCallbackContext(in);
		}

		public AlarmCallbackContext[] newArray(int size) {
			return new AlarmCallbackContext[size];
		}
	};

	private AlarmCallbackContext(Parcel in) {
		callbackContext = (CallbackContext) in.readValue(CallbackContext.class.getClassLoader());

	}

}
