package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginClient;

import java.util.TreeSet;

/** Facebook Login SDK stand-in: the login activity. It grants the request it is handed with a token made from
 * the app and the permissions. */
public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginClient.Request request = getIntent().getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        setResult(RESULT_OK, new Intent().putExtra("token", "fb." + request.applicationId + new TreeSet<>(request.d)));
        finish();
    }
}
