package com.facebook.internal;

import android.os.Bundle;
import android.util.Log;

/** Facebook SDK stand-in: login events. */
public final class a0_2 {
	public static Bundle g(String authId) {
		Bundle bundle = new Bundle();
		bundle.putString("0_auth_logger_id", authId);
		return bundle;
	}

	public void b(Bundle parameters, String eventName) {
		Log.i("FacebookLogin", eventName + " " + parameters);
	}
}
