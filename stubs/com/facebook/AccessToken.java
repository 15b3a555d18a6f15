package com.facebook;

import java.util.Date;

/** Facebook SDK stand-in: an access token, and the current one. */
public record AccessToken(String token, Date expires) {
	public static AccessToken current;
}
