package com.google.android.gms.auth.api.signin;

/** Google Sign-In stand-in: the signed-in account. */
public final class GoogleSignInAccount {
    private final String idToken;

    public GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
