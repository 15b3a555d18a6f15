/*
 * Handles Profile's buttons and the confirm dialogs they open, and sends single-field profile
 * changes to the server. Immediate kinds act at once. Confirmed kinds build an AlertDialog whose
 * OK button is another ProfileClickHandler of kind 7, 8 or 9, so confirming reaches the
 * DialogInterface onClick. Every send routes its answer to CodeResponseHandler with a matching
 * kind.
 */
package handlers;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.view.View;
import android.widget.*;

import com.dalrivel.guzagames.R;
import com.dalrivel.guzagames.account.*;

import api.*;
import maps.MapUtils;
import responses.CodeResponseHandler;
import storage.PreferenceStore;

/** Cases: new password 0, avatar 1, name 2, delete 3, log out 4, close 5, inviter's code 6; dialog answers 7 to 9. */
public record ProfileClickHandler(Profile profile, int kind) implements View.OnClickListener, DialogInterface.OnClickListener {
	public static void send(Profile profile, String key, String value, int kind) {
		// The check avoids showing a loading dialog that is already visible.
		if (!profile.loadingDialog.isShowing())
			profile.loadingDialog.show();
		// The kind passed here picks CodeResponseHandler's branch; for example, 2 shows the sent
		// name on success.
		RequestRunner.run(profile, new CodeUpdateRequest(profile, MapUtils.hashMapOf(key, value), new CodeResponseHandler(profile, value, kind)));
	}

	public static void signOut(Activity activity) {
		PreferenceStore.open(activity).edit().remove(Api.keys[0]).remove(Api.keys[2]).apply();
		// NEW_TASK with CLEAR_TASK removes every existing screen in the task, so back cannot
		// return to a signed-in screen.
		activity.startActivity(new Intent(activity, Login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		activity.finish();
	}

	private AlertDialog.Builder ask(int answerKind) {
		return new AlertDialog.Builder(profile).setPositiveButton(android.R.string.ok, new ProfileClickHandler(profile, answerKind))
				.setNegativeButton(android.R.string.cancel, null);
	}

	@Override
	public void onClick(View view) {
		switch (kind) {
			case 0 -> {
				String pass = profile.newPassInput.getText().toString();
				String error = Login.passwordError(profile, pass);
				if (error != null)
					Toast.makeText(profile, error, Toast.LENGTH_LONG).show();
				else
					send(profile, Api.keys[4], pass, 4);
			}
			case 1 -> profile.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 131);
			case 2 -> {
				// A new EditText is made each time, prefilled with the shown name; kind 7 reads it
				// back on OK.
				profile.nameInput = new EditText(profile);
				profile.nameInput.setText(profile.nameView.getText());
				ask(7).setView(profile.nameInput).show();
			}
			case 3 -> {
				// Built on the first click and reused on later clicks.
				if (profile.deleteDialog == null)
					profile.deleteDialog = ask(8).setMessage(R.string.delete_ask).create();
				profile.deleteDialog.show();
			}
			case 4 -> {
				if (profile.logoutDialog == null)
					profile.logoutDialog = ask(9).setMessage(R.string.logout_ask).create();
				profile.logoutDialog.show();
			}
			case 5 -> profile.finish();
			case 6 -> profile.updateCode(profile.codeInput.getText().toString().trim());
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (kind) {
			case 7 -> send(profile, Api.keys[5], profile.nameInput.getText().toString().trim(), 2);
			case 8 -> send(profile, Api.keys[11], "1", 5);
			case 9 -> signOut(profile);
		}
	}
}
