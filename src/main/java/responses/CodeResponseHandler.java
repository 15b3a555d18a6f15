/*
 * Applies a successful single-field update to Profile by kind, after first closing the loading
 * dialog.
 */
package responses;

import android.view.View;
import android.widget.Toast;

import com.dalrivel.guzagames.R;
import com.dalrivel.guzagames.account.Profile;

import org.json.JSONObject;

import api.ApiCallback;
import handlers.*;

/** The answer to sending value as: inviter's code (case 1), name, avatar, password or deletion (5). */
public record CodeResponseHandler(Profile profile, String value, int kind) implements ApiCallback {

	@Override
	public void onAnswer(JSONObject answer) {
		profile.loadingDialog.dismiss();
		switch (kind) {
			case 1 -> {
				// The sent code becomes the shown inviter, and the code entry is hidden.
				profile.invitedByView.setText(value);
				profile.codeHolder.setVisibility(View.GONE);
			}
			case 2 -> profile.nameView.setText(value);
			case 3 -> ProfileResponseHandler.showAvatar(profile, value);
			case 4 -> {
				profile.newPassInput.setText(null);
				Toast.makeText(profile, R.string.pass_changed, Toast.LENGTH_LONG).show();
			}
			// Success after a deletion signs out and returns to Login.
			case 5 -> ProfileClickHandler.signOut(profile);
		}
	}

	@Override
	public void onRefused(String message) {
		// Refusals reuse ProfileResponseHandler's handling: close the loading dialog and toast the
		// message.
		new ProfileResponseHandler(profile, kind).onRefused(message);
	}
}
