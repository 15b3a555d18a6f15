/*
 * Shows the referral answer's amount and description, and prepares the history dialog that lists
 * joined users' names.
 */
package responses;

import android.app.AlertDialog;
import android.widget.Toast;

import com.dalrivel.guzagames.R;
import com.dalrivel.guzagames.account.Refs;

import org.json.*;

import api.*;

public record ReferralsResponseHandler(Refs refs, int kind) implements ApiCallback {
	@Override
	public void onAnswer(JSONObject answer) {
		String[] keys = Api.keys;
		refs.loadingDialog.dismiss();
		refs.referrerAmountView.setText(answer.optString(keys[13]));
		refs.descView.setText(answer.optString(keys[15]));
		// The answer must carry an array under key "16", because optJSONArray gives null
		// otherwise.
		JSONArray joined = answer.optJSONArray(keys[16]);
		String[] names = new String[joined.length()];
		for (int index = 0; index < names.length; index++)
			names[index] = joined.optString(index);
		AlertDialog.Builder builder = new AlertDialog.Builder(refs).setPositiveButton(android.R.string.ok, null);
		// The dialog is only built here and RefsClickHandler shows it; an empty list gets a
		// no-referrals message instead of items.
		refs.pendingDialog = names.length == 0 ? builder.setMessage(R.string.no_refs).create() : builder.setItems(names, null).create();
	}

	@Override
	public void onRefused(String message) {
		refs.loadingDialog.dismiss();
		Toast.makeText(refs, message, Toast.LENGTH_LONG).show();
	}
}
