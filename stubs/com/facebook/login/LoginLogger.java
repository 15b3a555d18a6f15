package com.facebook.login;

import android.os.Bundle;

import com.facebook.appevents.InternalAppEventsLogger;

/** Facebook SDK stand-in: the login logger. */
public final class LoginLogger {
	public final InternalAppEventsLogger logger = new InternalAppEventsLogger();
	public String facebookVersion;

	public static Bundle newAuthorizationLoggingBundle(String authId) {
		Bundle bundle = new Bundle();
		bundle.putString("0_auth_logger_id", authId);
		return bundle;
	}
}
