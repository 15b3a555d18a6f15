/*
 * Holds the shared key table, whose entries are the strings "0" to "41", and reads the client id
 * and referral code from the app's preferences.
 */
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
		// The first call stores a random UUID under key "14", and later calls return that same
		// stored id.
		if (!prefs.contains(keys[14]))
			prefs.edit().putString(keys[14], UUID.randomUUID().toString()).apply();
		return prefs.getString(keys[14], null);
	}

	public static String getReferralCode(Context context) {
		return PreferenceStore.open(context).getString(keys[2], null);
	}
}
