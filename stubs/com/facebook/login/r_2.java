package com.facebook.login;

import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.internal.g_2;

/** Facebook SDK stand-in: hands a login's result to the app's callback. */
public final class r_2 implements g_2 {
    private final LoginManager manager;
    private final FacebookCallback callback;

    public r_2(LoginManager manager, FacebookCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void a(int resultCode, Intent data) {
        manager.d(resultCode, data, callback);
    }
}
