package com.facebook.login;

/** Facebook SDK stand-in: PKCE challenge methods. */
public enum CodeChallengeMethod {
	S256, PLAIN
}
