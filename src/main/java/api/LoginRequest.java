/*
 * Posts params unchanged to "login/" plus type, for example "login/e" as LoginSubmitHandler sends.
 */
package api;

import android.content.Context;

import java.util.Map;

public class LoginRequest extends ServerRequest {

	public LoginRequest(Context context, String type, Map<String, String> params, ApiCallback callback) {
		super("login/" + type, params, callback);
	}
}
