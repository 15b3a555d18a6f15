package com.facebook.login;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

/** Facebook SDK stand-in: handles a login's result with no app callback. */
public record StaticCallback(LoginManager manager) implements CallbackManagerImpl.Callback {
	@Override
	public void onActivityResult(int resultCode, Intent data) {
		manager.onActivityResult(resultCode, data, null);
	}
}
