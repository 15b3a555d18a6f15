package callbacks;

import com.dalrivel.guzagames.account.Login;
import com.facebook.*;

public record FacebookCallbackHandler(Login login, int kind) implements FacebookCallback {
	@Override
	public void onSuccess(AccessToken token) {
		login.submitLogin("f", token.token());
	}

	@Override
	public void onCancel() {
	}
}
