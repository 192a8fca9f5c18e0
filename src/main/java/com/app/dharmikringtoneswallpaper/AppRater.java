/*
 * Shows a rate-this-app dialog unless the user has already tapped rate, which is stored as
 * "dontshowagain" in the "apprater" preferences. The rate button opens the Play Store listing and
 * sets the flag. The later button dismisses the dialog; for prompts that were not forced, it also
 * resets "launch_count" and finishes the activity.
 */
package com.app.dharmikringtoneswallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class AppRater {
    private static String appName = "YOUR-APP-NAME";

    private static String packageName = "";

    private static int launchThreshold = 100;

    private static boolean forceShow = false;

    public static void showIfNeeded(final Context context, final boolean forceshow) {

        // These statics are overwritten on each call, and the later button reads forceShow when it
        // is clicked, so a newer call changes how an already open dialog behaves.
        packageName = context.getApplicationContext().getPackageName();
        appName = context.getResources().getString(R.string.app_name);

        forceShow = forceshow;

        SharedPreferences prefs = context.getSharedPreferences("apprater", 0);

        // A forced call skips the "dontshowagain" check and always shows the dialog.
        if (!forceshow) {
            if (prefs.getBoolean("dontshowagain", false)) {
                return;
            }
        }

        SharedPreferences.Editor editor = prefs.edit();

        showDialog(context, editor);

    }

    /**
     * Both buttons share one editor, so each commit also writes any edits still pending on it.
     */
    public static void showDialog(final Context context,
                                  final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.rate_dialog);

        Button rate = (Button) dialog.findViewById(R.id.dialogButtonrate);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id="
                                + context.getPackageName())));
                // Setting the flag makes future non-forced calls return before showing the dialog.
                editor.putBoolean("dontshowagain", true);
                editor.commit();
                dialog.dismiss();
                Analytics.trackEvent(context, "Rate Popup", "Bhajan Mail", "");
            }
        });

        Button laterDialog = (Button) dialog
                .findViewById(R.id.dialogButtonRemindmelater);
        laterDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.commit();
                dialog.dismiss();

                Analytics.trackEvent(context, "Rate Popup", "Later", "");

                // Only non-forced prompts reset the launch count and finish the host; the context
                // must be an Activity here, or the cast throws.
                if (!forceShow) {
                    editor.putLong("launch_count", 0);
                    editor.commit();
                    ((Activity) context).finish();
                }
            }
        });
        dialog.show();
    }

}
