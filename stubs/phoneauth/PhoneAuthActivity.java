package phoneauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Phone sign-in stand-in: signs in the device's number. */
public class PhoneAuthActivity extends Activity {
	public static final String TOKEN = "token";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra(TOKEN, "p.+15550100"));
		finish();
	}
}
