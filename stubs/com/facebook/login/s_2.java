package com.facebook.login;

import android.content.Intent;

import com.facebook.internal.g_2;

/** Facebook SDK stand-in: handles a login's result with no app callback. */
public record s_2(LoginManager manager) implements g_2 {
	@Override
	public void a(int resultCode, Intent data) {
		manager.d(resultCode, data, null);
	}
}
