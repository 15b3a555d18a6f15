package api;

import android.content.*;

import java.util.UUID;

import storage.PreferenceStore;

public final class Api {

	public static boolean encrypt;
	public static final String[] keys = new String[42];

	static {
		for (int index = 0; index < keys.length; index++)
			keys[index] = String.valueOf(index);
	}

	public static String getClientId(Context context) {
		SharedPreferences prefs = PreferenceStore.open(context);
		String clientId = prefs.getString(keys[14], null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString();
			prefs.edit().putString(keys[14], clientId).apply();
		}
		return clientId;
	}

	public static String getReferralCode(Context context) {
		return PreferenceStore.open(context).getString(keys[2], null);
	}
}
