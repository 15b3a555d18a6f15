/*
 * Hands a successful access token's string to Login.submitLogin with type "f".
 */
package callbacks;

import com.dalrivel.guzagames.account.Login;
import com.facebook.AccessToken;

public record FacebookCallbackHandler(Login login, int kind) {
	public void onSuccess(AccessToken token) {
		login.submitLogin("f", token.token());
	}

	public void onCancel() {
		// a cancelled login sends nothing
	}
}
