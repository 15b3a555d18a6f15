/*
 * Receives Profile's picked image and Refs' generated link. The image is read whole,
 * Base64-encoded and sent as the avatar; a link is stored on Refs and shown.
 */
package handlers;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.Toast;

import androidx.activity.result.*;

import com.dalrivel.guzagames.R;
import com.dalrivel.guzagames.account.*;

import java.io.*;

import api.Api;

/** Case 3: Profile's picked avatar; case 5: Refs' short link. */
public record ResultHandler(Activity activity, int kind) implements ActivityResultCallback<ActivityResult> {
	@Override
	public void onActivityResult(ActivityResult result) {
		Intent data = result.getData();
		// A cancelled pick or missing data sends nothing, so the loading dialog never appears.
		if (result.getResultCode() != Activity.RESULT_OK || data == null)
			return;
		try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
			// NO_WRAP keeps the Base64 text on one line; the cast means only a Profile may deliver
			// this result.
			ProfileClickHandler.send((Profile) activity, Api.keys[8], Base64.encodeToString(in.readAllBytes(), Base64.NO_WRAP), 3);
		} catch (IOException e) {
			Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	public void onLink(String link, Exception error) {
		if (link == null) {
			Toast.makeText(activity, activity.getString(R.string.link_error) + ": " + error, Toast.LENGTH_LONG).show();
			return;
		}
		Refs refs = (Refs) activity;
		refs.dynamicLink = link;
		refs.showDynamicLink();
	}
}
