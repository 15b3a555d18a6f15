/*
 * When run, dismisses the given dialog first and then finishes the Login screen.
 */
package tasks;

import android.app.Dialog;

import com.dalrivel.guzagames.account.Login;

public class DelayedAction implements Runnable {

	private final Login login;
	private final Dialog dialog;

	public DelayedAction(int kind, Login login, Dialog dialog) {
		this.login = login;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
		login.finish();
	}
}
