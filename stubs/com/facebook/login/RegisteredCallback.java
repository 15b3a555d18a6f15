package com.facebook.login;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

import callbacks.FacebookCallbackHandler;

/** Facebook SDK stand-in: hands a login's result to the login manager and the app's callback, if any. */
public record RegisteredCallback(LoginManager manager, FacebookCallbackHandler callback) implements CallbackManagerImpl.Callback {
	@Override
	public void onActivityResult(int resultCode, Intent data) {
		manager.onActivityResult(resultCode, data, callback);
	}
}
