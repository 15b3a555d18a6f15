/*
 * Checks a code verifier's format and derives its challenge as the unpadded URL-safe Base64 of the
 * verifier's SHA-256 digest.
 */
package pkce;

import com.facebook.FacebookException;

import java.nio.charset.StandardCharsets;
import java.security.*;
import java.util.Base64;

public final class PkceUtils {

	public static boolean isValidCodeVerifier(String verifier) {
		// Valid means 43 to 128 characters drawn from letters, digits and . _ ~ -; null is
		// rejected.
		return verifier != null && verifier.matches("[A-Za-z0-9._~-]{43,128}");
	}

	public static String generateCodeChallenge(String verifier) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
			return Base64.getUrlEncoder().withoutPadding().encodeToString(hash);
		} catch (NoSuchAlgorithmException e) {
			throw new FacebookException(e.getMessage());
		}
	}
}
