package com.facebook.login;

/** Facebook SDK stand-in: the app a login targets. */
public enum v_2 {
	FACEBOOK;

	public final String c = "facebook";
}
