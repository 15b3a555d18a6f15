package com.facebook.appevents;

import android.os.Bundle;
import android.util.Log;

/** Facebook SDK stand-in: logs app events. */
public final class InternalAppEventsLogger {
	public void logEventImplicitly(String eventName, Bundle parameters) {
		Log.i("FacebookLogin", eventName + " " + parameters);
	}
}
