package com.facebook;

import java.util.Date;

/** Facebook SDK stand-in: an access token, and the current one. */
public final class AccessToken {
    public static final Date n = new Date(Long.MAX_VALUE);
    public static AccessToken current;
    public final String token;
    public final Date expires;

    public AccessToken(String token, Date expires) {
        this.token = token;
        this.expires = expires;
    }
}
