package com.facebook.login;

import android.content.Intent;

import com.facebook.internal.g_2;

/** Facebook SDK stand-in: handles a login's result with no app callback. */
public final class s_2 implements g_2 {
    private final LoginManager manager;

    public s_2(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(int resultCode, Intent data) {
        manager.d(resultCode, data, null);
    }
}
