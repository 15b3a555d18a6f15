package com.facebook.login;

import android.app.Activity;
import android.content.*;
import android.util.Log;

import com.facebook.AccessToken;

import java.util.*;

import callbacks.FacebookCallbackHandler;

/** Facebook SDK stand-in: the login manager. */
public final class LoginManager {
	public static final com.facebook.internal.v_2 c = new com.facebook.internal.v_2();
	public static final String e = "LoginManager";
	private static final LoginManager instance = new LoginManager();
	public final v_2 b = v_2.FACEBOOK;

	public static LoginManager a() {
		return instance;
	}

	public static void b(Context context, m_2 result, Map<String, String> extras, Exception error, boolean tried,
			LoginClient.Request request) {
		Log.w(e, "login " + result, error);
	}

	public void d(int resultCode, Intent data, FacebookCallbackHandler callback) {
		String token = data.getStringExtra("token");
		boolean granted = resultCode == Activity.RESULT_OK && token != null;
		if (granted)
			AccessToken.current = new AccessToken(token, new Date(System.currentTimeMillis() + 5184000000L));
		if (callback != null && granted)
			callback.onSuccess(AccessToken.current);
		else if (callback != null)
			callback.onCancel();
	}
}
