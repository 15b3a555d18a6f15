package com.facebook.login;

import android.content.Intent;

import com.facebook.internal.g_2;

import callbacks.FacebookCallbackHandler;

/** Facebook SDK stand-in: hands a login's result to the app's callback. */
public record r_2(LoginManager manager, FacebookCallbackHandler callback) implements g_2 {
	@Override
	public void a(int resultCode, Intent data) {
		manager.d(resultCode, data, callback);
	}
}
