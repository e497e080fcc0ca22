/*
 * Decides on each call whether to show a rating dialog, keeping a game counter and a stop flag in
 * the app_rater preferences file, and hands control back to the caller through a click listener.
 * checkRateDialog either calls the listener with null directly or opens the dialog through
 * showRateDialog. Inside the dialog, a negative rating calls the listener with null, while a
 * positive rating passes a new View and then tries to open the app's store page.
 */
package com.jalsario.brain.puzzles.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.jalsario.brain.puzzles.dialog.DialogRateUs;

public class RateUsHelper {

    /**
     * The context must be an Activity, because it is cast to one before the dialog is shown.
     */
    private static void showRateDialog(Context context, SharedPreferences preferences, View.OnClickListener listener) {
        Dialog dialog = new DialogRateUs(context, new DialogRateUs.RateListener() {
            @Override
            public void onNegativeRating() {
                listener.onClick(null);
            }

            @Override
            public void onPositiveRating(int stars) {
                // A non-null view is how the listener can tell that a positive rating was given.
                listener.onClick(new View(context));

                // Only 4 or 5 stars stop later prompts; a positive rating of 3 stars or fewer
                // still opens the store, but counting and prompting carry on.
                if (preferences != null && stars > 3) {
                    preferences.edit().putBoolean("dontshowagain", true).apply();
                }

                try {
                    // Tries the market: scheme first and falls back to the https store page when
                    // no activity handles it; if neither is handled, nothing opens.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException anf) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    } catch (ActivityNotFoundException anf2) {
                        // do nothing
                    }
                }
            }
        });

        // When the activity is finishing, the dialog is not shown and the listener is not called.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    @SuppressLint("ApplySharedPref")
    public static void checkRateDialog(Context mContext, View.OnClickListener listener) {

        SharedPreferences preferences = mContext.getSharedPreferences("app_rater", 0);

        // Once the flag is set, every later call goes straight to the listener without counting.
        if (preferences.getBoolean("dontshowagain", false)) {
            listener.onClick(null);
            return;
        }

        // The counter is saved before the check, so the first call stores 1.
        int gameCounter = preferences.getInt("game_counter", 0) + 1;
        preferences.edit().putInt("game_counter", gameCounter).apply();

        // Shown on the 5th game and every 25 games after that
        if (gameCounter == 5 || (gameCounter - 5) % 25 == 0) {
            // A counter of 30 gives (30 - 5) % 25 = 0 and shows the dialog, while 31 gives 1 and
            // does not; counters 1 to 4 give remainders -4 to -1, so none of them shows it.
            showRateDialog(mContext, preferences, listener);
        } else {
            listener.onClick(null);
        }
    }


}
