package com.facebook.login;

/** Facebook SDK stand-in: the app a login targets. */
public enum LoginTargetApp {
	FACEBOOK;

	public final String targetApp = "facebook";
}
