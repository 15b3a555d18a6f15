package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Google Sign-In stand-in: signs in the device's one account. */
public class SignInHubActivity extends Activity {
	/**
	 * Returns at once, where Google's activity lets the user pick an account.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("token", "g." + getPackageName()));
		finish();
	}
}
