package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginClient;

import java.util.TreeSet;

/** Facebook SDK stand-in: the login activity grants each request a token of its permissions. */
public class FacebookActivity extends Activity {
	/**
	 * Grants at once, where the Facebook SDK's activity shows a login screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoginClient.Request request = getIntent().getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
		setResult(RESULT_OK, new Intent().putExtra("token", "fb." + new TreeSet<>(request.permissions)));
		finish();
	}
}
