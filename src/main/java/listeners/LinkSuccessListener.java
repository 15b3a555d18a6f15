/*
 * Stores the created short link under "rwlink" before passing it to ResultHandler.onLink, which
 * puts it on the Refs screen.
 */
package listeners;

import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

import handlers.ResultHandler;

public record LinkSuccessListener(int kind, SharedPreferences prefs, ResultHandler handler) implements OnSuccessListener<Uri> {
	@Override
	public void onSuccess(Uri shortLink) {
		prefs.edit().putString("rwlink", shortLink.toString()).apply();
		handler.onLink(shortLink.toString(), null);
	}
}
