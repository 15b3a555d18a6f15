package com.facebook;

import android.content.Context;
import android.util.Log;

/** Facebook SDK stand-in: its settings, set by the app's start. */
public final class FacebookSdk {
	public static boolean isDebugEnabled;
	public static int callbackRequestCodeOffset = 64206;
	private static Context context;
	private static String applicationId;

	/**
	 * The app id is passed in here; the Facebook SDK reads it from the manifest.
	 */
	public static void sdkInitialize(Context appContext, String appId) {
		context = appContext;
		applicationId = appId;
	}

	public static boolean isInitialized() {
		return context != null;
	}

	public static void applyDebugSetting() {
		if (isDebugEnabled)
			Log.d("FacebookSdk", "debug logging on");
	}

	public static Context getApplicationContext() {
		return context;
	}

	public static String getApplicationId() {
		return applicationId;
	}
}
