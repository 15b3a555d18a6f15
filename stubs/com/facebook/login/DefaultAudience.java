package com.facebook.login;

/** Facebook SDK stand-in: the audience of posts. */
public enum DefaultAudience {
	FRIENDS
}
