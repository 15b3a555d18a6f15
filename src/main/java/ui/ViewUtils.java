/*
 * View helpers: bold logo text, a non-cancellable progress dialog, a layout dialog with a chosen
 * dim, and dp-to-pixel conversion.
 */
package ui;

import android.app.*;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.*;

public final class ViewUtils {

	public static void styleLogoText(Activity activity, TextView view) {
		view.setTypeface(Typeface.DEFAULT_BOLD);
	}

	public static Dialog createLoadingDialog(Context context) {
		Dialog dialog = new Dialog(context);
		dialog.setContentView(new ProgressBar(context));
		// Not cancellable, so back cannot close it; AppTest's settle waits on exactly such
		// dialogs.
		dialog.setCancelable(false);
		return dialog;
	}

	public static Dialog createDialog(Context context, int layout, float dim) {
		Dialog dialog = new Dialog(context);
		dialog.setContentView(layout);
		dialog.getWindow().setDimAmount(dim);
		return dialog;
	}

	public static int dpToPx(Context context, int dp) {
		// Rounds to the nearest pixel; for example, 10 dp at density 1.5 gives 15.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
