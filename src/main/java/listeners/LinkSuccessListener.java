package listeners;

import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

import handlers.ResultHandler;

public class LinkSuccessListener implements OnSuccessListener<Uri> {

    private final SharedPreferences prefs;
    private final ResultHandler handler;

    public LinkSuccessListener(int kind, SharedPreferences prefs, ResultHandler handler) {
        this.prefs = prefs;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Uri shortLink) {
        prefs.edit().putString("rwlink", shortLink.toString()).apply();
        handler.onLink(shortLink.toString(), null);
    }
}
