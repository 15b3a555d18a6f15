package ui;

import android.app.*;
import android.content.Context;
import android.graphics.*;
import android.widget.*;

public final class ViewUtils {

    public static void styleLogoText(Activity activity, TextView view) {
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setTextColor(Color.rgb(0x1E, 0x88, 0xE5));
        view.setTextSize(32);
    }

    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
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
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
