/*
 * Opens the app's launcher activity under Robolectric and prints every visible text on its first
 * screen. It calls AppTest's pointAtServer first, then resolves the package's launch intent to an
 * activity class, opens it through AppTest.open and passes the window's root view to print, which
 * walks the view tree depth first in child order.
 */
package com.dalrivel.guzagames;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The app's start, as its host does it: the server stand-in, the launcher activity, and the texts it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		new AppTest().pointAtServer();
		// getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
		// and the next line then fails the test with a NullPointerException.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dalrivel.guzagames");
		// asSubclass throws ClassCastException if the launcher class is not an Activity.
		print(AppTest.open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class)).getWindow().getDecorView());
	}

	static void print(View view) {
		// isShown also requires every ancestor to be visible, so texts inside hidden containers
		// are skipped; buttons and edit fields are TextViews, so their texts print too.
		if (view instanceof TextView && view.isShown())
			System.out.println(((TextView) view).getText());
		// The instanceof test sits in the loop condition, so a view that is not a group runs zero
		// iterations.
		for (int index = 0; view instanceof ViewGroup && index < ((ViewGroup) view).getChildCount(); index++)
			print(((ViewGroup) view).getChildAt(index));
	}
}
