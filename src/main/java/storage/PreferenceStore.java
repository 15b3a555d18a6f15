/*
 * Opens the app's private preferences file under one fixed name for every caller.
 */
package storage;

import android.content.*;

public final class PreferenceStore {

	public static SharedPreferences open(Context context) {
		return context.getSharedPreferences("guzagames", Context.MODE_PRIVATE);
	}
}
