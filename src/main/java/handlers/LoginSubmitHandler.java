/*
 * Validates the email dialog's fields and, when they pass, posts an "e" login with the email under
 * key "3" and the password under "4".
 */
package handlers;

import android.view.View;
import android.widget.*;

import com.dalrivel.guzagames.account.Login;

import java.util.HashMap;

import api.*;
import maps.MapUtils;

public record LoginSubmitHandler(Login login, EditText emailInput, EditText passInput, Button submit) implements View.OnClickListener {
	@Override
	public void onClick(View view) {
		// Only the email is trimmed; the password is sent exactly as typed.
		String email = emailInput.getText().toString().trim();
		String pass = passInput.getText().toString();
		String error = login.validateCredentials(email, pass);
		// The error view is always updated, so a null result clears an earlier message.
		login.loginErrorView.setText(error);
		if (error != null)
			return;

		login.progressDialog.show();
		String[] keys = Api.keys;
		HashMap<String, String> params = MapUtils.hashMapOf(keys[3], email);
		params.put(keys[4], pass);
		RequestRunner.run(login, new LoginRequest(login, "e", params, new LoginResponseHandler(login, "e", email, 1)));
	}
}
