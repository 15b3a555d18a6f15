package com.facebook;

/** Facebook SDK stand-in: its exception. */
public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
