/*
 * Completes a sign-in request. An answer stores the returned key "0" and "2" values and opens the
 * next screen; a refusal closes progress and toasts the error.
 */
package handlers;

import android.widget.Toast;

import com.dalrivel.guzagames.R;
import com.dalrivel.guzagames.account.Login;

import org.json.JSONObject;

import api.*;

public record LoginResponseHandler(Login login, String type, String token, int kind) implements ApiCallback {
	@Override
	public void onAnswer(JSONObject answer) {
		String[] keys = Api.keys;
		// optString stores an empty string for a missing field instead of failing.
		Login.prefs.edit().putString(keys[0], answer.optString(keys[0])).putString(keys[2], answer.optString(keys[2])).apply();
		if (login.loginDialog != null)
			login.loginDialog.dismiss();
		Login.openNextScreen(login, login.progressDialog);
	}

	@Override
	public void onRefused(String message) {
		login.progressDialog.dismiss();
		Toast.makeText(login, login.getString(R.string.login_error) + ": " + message, Toast.LENGTH_LONG).show();
	}
}
