/*
 * Dispatches clicks on the login screen by kind, starting each provider's sign-in flow or opening
 * and closing the email and reset dialogs.
 */
package handlers;

import android.content.Intent;
import android.view.View;

import com.dalrivel.guzagames.Tos;
import com.dalrivel.guzagames.account.Login;
import com.google.android.gms.auth.api.signin.SignInHubActivity;

import phoneauth.PhoneAuthActivity;

/** The login screen's buttons (cases 0 to 5) and its dialogs' links (cases 6 to 8). */
public record LoginClickHandler(Login login, int kind) implements View.OnClickListener {
	@Override
	public void onClick(View view) {
		switch (kind) {
			case 0 -> login.loginWithFacebook();
			case 1 -> {
				// The progress dialog shows while the sign-in activity runs; its result returns to
				// Login with request code 235.
				login.progressDialog.show();
				login.startActivityForResult(new Intent(login, SignInHubActivity.class), 235);
			}
			case 2 -> login.activityResultLauncher.launch(new Intent(login, PhoneAuthActivity.class));
			// Both kinds open the same dialog; the test's register and login buttons each lead to
			// loginDialog.
			case 3, 4 -> login.showLoginDialog();
			case 5 -> login.startActivity(new Intent(login, Tos.class));
			case 6 -> login.showForgetDialog();
			case 7 -> login.loginDialog.dismiss();
			case 8 -> login.forgetDialog.dismiss();
		}
	}
}
