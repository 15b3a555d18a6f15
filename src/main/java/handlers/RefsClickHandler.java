/*
 * Handles the referral screen's buttons: copying the code or link, showing the history dialog,
 * sharing the link to a chosen app, or closing the screen.
 */
package handlers;

import android.content.*;
import android.view.View;
import android.widget.Toast;

import com.dalrivel.guzagames.R;
import com.dalrivel.guzagames.account.Refs;

/** Cases: copy code 0, history 1, back 2, share 3 to 5, copy link 6. */
public record RefsClickHandler(Refs refs, int kind) implements View.OnClickListener {
	/**
	 * Indexed by kind minus 3, so kinds 3, 4 and 5 pick the first, second and third package.
	 */
	private static final String[] SHARE_PACKAGES = {"org.telegram.messenger", "com.facebook.katana", "com.whatsapp"};

	private void copy(String text) {
		refs.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText(null, text));
		Toast.makeText(refs, R.string.copied, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View view) {
		switch (kind) {
			case 0 -> copy(refs.refCode);
			case 1 -> {
				if (refs.pendingDialog != null)
					refs.pendingDialog.show();
			}
			case 2 -> refs.finish();
			case 3, 4, 5 -> {
				Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
						.putExtra(Intent.EXTRA_TEXT, refs.dynamicLink).setPackage(SHARE_PACKAGES[kind - 3]);
				// resolveActivity gives null when no installed activity in that package accepts
				// the send; in that case a toast is shown instead of starting anything.
				if (share.resolveActivity(refs.getPackageManager()) == null)
					Toast.makeText(refs, R.string.app_missing, Toast.LENGTH_SHORT).show();
				else
					refs.startActivity(share);
			}
			case 6 -> copy(refs.dynamicLink);
		}
	}
}
