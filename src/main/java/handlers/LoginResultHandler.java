/*
 * Submits the phone sign-in activity's TOKEN extra as a "p" login, and does so only when it
 * returned RESULT_OK with data.
 */
package handlers;

import android.app.Activity;

import androidx.activity.result.*;

import com.dalrivel.guzagames.account.Login;

import phoneauth.PhoneAuthActivity;

public record LoginResultHandler(Login login) implements ActivityResultCallback<ActivityResult> {
	@Override
	public void onActivityResult(ActivityResult result) {
		if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null)
			login.submitLogin("p", result.getData().getStringExtra(PhoneAuthActivity.TOKEN));
	}
}
