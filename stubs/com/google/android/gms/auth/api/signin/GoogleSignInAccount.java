package com.google.android.gms.auth.api.signin;

/** Google Sign-In stand-in: the signed-in account. */
public record GoogleSignInAccount(String idToken) {
	public String getIdToken() {
		return idToken;
	}
}
