package handlers;

import android.app.Activity;

import androidx.activity.result.*;

import com.dalrivel.guzagames.account.Login;

import phoneauth.PhoneAuthActivity;

public class LoginResultHandler implements ActivityResultCallback<ActivityResult> {

    private final Login login;

    public LoginResultHandler(Login login) {
        this.login = login;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null)
            login.submitLogin("p", result.getData().getStringExtra(PhoneAuthActivity.TOKEN));
    }
}
