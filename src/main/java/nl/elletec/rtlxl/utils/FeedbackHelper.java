package nl.elletec.rtlxl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.pojo.rtl.Config;
import com.sollevia.rtl5.rtlxl.R;

/**
 * Feedback from the user: after a crash the app offers the crash feedback form; the settings
 * open the general one. The forms are web pages the configuration names.
 */
public final class FeedbackHelper {

    private FeedbackHelper() {
    }

    /** Asks whether the user wants to tell what happened before the last run crashed. */
    public static void showFeedback(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.feedback_crash_title)
                .setMessage(R.string.feedback_crash_message)
                .setPositiveButton(R.string.feedback_crash_yes, (dialog, which) ->
                        open(activity, config().CrashFeedbackURL))
                .setNegativeButton(R.string.feedback_crash_no, null)
                .show();
    }

    public static void openFeedback(Context context) {
        open(context, config().FeedbackURL);
    }

    /** Opens the feedback form with the stars the user gave in the rating dialog. */
    public static void submitRating(Context context, int rating) {
        String url = config().FeedbackURL;
        if (!TextUtils.isEmpty(url)) {
            open(context, Uri.parse(url).buildUpon().appendQueryParameter("rating", String.valueOf(rating)).toString());
        }
    }

    private static Config config() {
        return NetworkLayer.getInstance().getConfigManager().getConfig();
    }

    private static void open(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
