/*
 * Fills Profile's views from the profile answer and turns the Base64 avatar into the shown image;
 * a refusal closes the loading dialog and toasts the message.
 */
package handlers;

import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.dalrivel.guzagames.R;
import com.dalrivel.guzagames.account.Profile;

import org.json.JSONObject;

import api.*;

public record ProfileResponseHandler(Profile profile, int kind) implements ApiCallback {
	public static void showAvatar(Profile profile, String avatar) {
		// An empty string leaves the current image in place; otherwise the Base64 text is decoded
		// to bytes and then to a bitmap.
		if (avatar.isEmpty())
			return;
		byte[] bytes = Base64.decode(avatar, Base64.DEFAULT);
		profile.avatarView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
	}

	@Override
	public void onAnswer(JSONObject answer) {
		String[] keys = Api.keys;
		profile.loadingDialog.dismiss();
		profile.nameView.setText(answer.optString(keys[5]));
		profile.countryView.setText(answer.optString(keys[6]));
		profile.emailView.setText(answer.optString(keys[3]));
		profile.codeView.setText(answer.optString(keys[2]));
		showAvatar(profile, answer.optString(keys[8]));
		String inviter = answer.optString(keys[10]);
		profile.invitedByView.setText(inviter);
		// The code entry stays visible only while no inviter is recorded, so an empty key "10"
		// field shows it.
		profile.codeHolder.setVisibility(inviter.isEmpty() ? View.VISIBLE : View.GONE);
		profile.findViewById(R.id.profile_codeBtn).setOnClickListener(new ProfileClickHandler(profile, 6));
		// Also rebinds the code button to kind 6 each time a profile answer arrives.
		profile.accountIndex = answer.optInt(keys[17]);
	}

	@Override
	public void onRefused(String message) {
		profile.loadingDialog.dismiss();
		Toast.makeText(profile, message, Toast.LENGTH_LONG).show();
	}
}
