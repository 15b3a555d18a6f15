/*
 * Checks the reset dialog's email, posts it as an "r" login request, and writes the answer or
 * refusal into Login's forget error view.
 */
package handlers;

import android.util.Patterns;
import android.view.View;
import android.widget.*;

import com.dalrivel.guzagames.R;
import com.dalrivel.guzagames.account.Login;

import org.json.JSONObject;

import api.*;
import maps.MapUtils;

public record RetrieveSubmitHandler(Login login, EditText emailInput, Button submit, int kind) implements View.OnClickListener, ApiCallback {
	@Override
	public void onClick(View view) {
		String email = emailInput.getText().toString().trim();
		// An empty or badly formed address stops here with an error and sends nothing.
		if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			login.forgetErrorView.setText(R.string.invalid_email);
			return;
		}
		// Cleared before sending, so the view stays empty until the answer or refusal arrives.
		login.forgetErrorView.setText(null);
		RequestRunner.run(login, new LoginRequest(login, "r", MapUtils.hashMapOf(Api.keys[3], email), this));
	}

	@Override
	public void onAnswer(JSONObject answer) {
		login.forgetErrorView.setText(R.string.reset_sent);
	}

	@Override
	public void onRefused(String message) {
		login.forgetErrorView.setText(message);
	}
}
