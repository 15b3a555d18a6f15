/*
 * Initializes the Facebook SDK and CoreApp with configured values before the platform onCreate,
 * for every screen that extends this class.
 */
package base;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import appcore.CoreApp;

import com.facebook.FacebookSdk;

public class BaseActivity extends ComponentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		FacebookSdk.sdkInitialize(getApplicationContext(), Config.get("fb_app_id"));
		CoreApp.initializeApp(Config.get("api_key"));
		super.onCreate(savedInstanceState);
	}
}
