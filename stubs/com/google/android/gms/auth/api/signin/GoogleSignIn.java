package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.*;
import com.google.android.gms.tasks.*;

/** Google Sign-In stand-in: no token is status 12501, cancelled. */
public final class GoogleSignIn {
	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		// Reads a string extra here, unlike Google Sign-In's parcelled account.
		String idToken = data == null ? null : data.getStringExtra("token");
		if (idToken == null)
			return Tasks.forException(new ApiException(new Status(12501)));
		return Tasks.forResult(new GoogleSignInAccount(idToken));
	}
}
