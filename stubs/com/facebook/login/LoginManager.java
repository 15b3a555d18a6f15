package com.facebook.login;

import android.app.Activity;
import android.content.*;
import android.util.Log;

import com.facebook.AccessToken;

import java.util.*;

import callbacks.FacebookCallbackHandler;

/** Facebook SDK stand-in: the login manager. */
public final class LoginManager {
	public static final String TAG = "LoginManager";
	private static final LoginManager instance = new LoginManager();
	public final LoginTargetApp loginTargetApp = LoginTargetApp.FACEBOOK;

	public static LoginManager getInstance() {
		return instance;
	}

	public static boolean isPublishPermission(String permission) {
		return permission.startsWith("publish") || permission.startsWith("manage");
	}

	public static void logCompleteLogin(Context context, LoginClient.Result.Code result, Map<String, String> extras,
			Exception error, boolean tried, LoginClient.Request request) {
		Log.w(TAG, "login " + result, error);
	}

	public void onActivityResult(int resultCode, Intent data, FacebookCallbackHandler callback) {
		String token = data.getStringExtra("token");
		boolean granted = resultCode == Activity.RESULT_OK && token != null;
		// The expiry is fixed at 60 days from now (5184000000 ms = 60 × 86400000), where the
		// Facebook SDK takes it from the login reply.
		if (granted)
			AccessToken.current = new AccessToken(token, new Date(System.currentTimeMillis() + 5184000000L));
		if (callback != null && granted)
			callback.onSuccess(AccessToken.current);
		else if (callback != null)
			callback.onCancel();
	}
}
