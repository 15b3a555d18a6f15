package com.facebook.login;

/** Facebook SDK stand-in: how a login runs. */
public enum LoginBehavior {
	NATIVE_WITH_FALLBACK
}
