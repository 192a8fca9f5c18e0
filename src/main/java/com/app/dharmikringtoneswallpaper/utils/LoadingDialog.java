/*
 * Keeps one shared progress dialog in a static field: show builds and displays a new dialog that
 * Back can cancel but outside touches cannot, and dismiss closes whichever dialog show created
 * last.
 */
package com.app.dharmikringtoneswallpaper.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;

import com.app.dharmikringtoneswallpaper.R;

public class LoadingDialog {
    static ProgressDialog dialog;

    /**
     * A null context shows nothing and leaves the previous dialog reference in place.
     */
    public static void show(Context context, String msg) {
        if (context != null) {
            dialog = new ProgressDialog(context);
            dialog.setIndeterminateDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.custom_progress_dialog, null));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(msg);
            dialog.show();
        }
    }

    public static void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
