/*
 * Shows one non-cancelable spinner on a transparent dialog and takes it down again; both calls
 * share one static dialog.
 */
package tools.techno.smsringtone.SmsNoti.utility;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner on a transparent dialog, shown while a tone is copied or downloaded.
 */
public class TransDialog {

    private static Dialog dialog;

    public static void showLoading(Context context) {
        // Dismisses any earlier spinner first, so repeated calls leave only one on screen.
        hideLoading();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when nothing was showing, so the next show starts from scratch.
        dialog = null;
    }
}
