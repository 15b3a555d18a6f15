/*
 * True only while a current access token exists and its expiry lies in the future.
 */
package tokens;

import com.facebook.AccessToken;

import java.util.Date;

public final class TokenState {

	public static boolean isCurrentTokenActive() {
		AccessToken token = AccessToken.current;
		return token != null && new Date().before(token.expires());
	}
}
