package callbacks;

import com.dalrivel.guzagames.account.Login;
import com.facebook.*;

public class FacebookCallbackHandler implements FacebookCallback {

    private final Login login;

    public FacebookCallbackHandler(Login login, int kind) {
        this.login = login;
    }

    @Override
    public void onSuccess(AccessToken token) {
        login.submitLogin("f", token.token);
    }

    @Override
    public void onCancel() {
    }
}
