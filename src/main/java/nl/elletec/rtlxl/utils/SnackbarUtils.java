/*
 * Shows a long snackbar on the given view, with or without an action button; nothing is shown if
 * the activity is finishing or there is no view.
 */
package nl.elletec.rtlxl.utils;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Short messages at the bottom of a screen, optionally with an action.
 */
public final class SnackbarUtils {

    private SnackbarUtils() {
    }

    public static void show(Activity activity, View view, String message) {
        // The activity is read before the view check, so it must not be null.
        if (activity.isFinishing() || view == null) {
            return;
        }
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showWithAction(Activity activity, View view, CharSequence message, String action,
                                      View.OnClickListener listener) {
        if (activity.isFinishing() || view == null) {
            return;
        }
        // The listener runs when the action text is tapped.
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).setAction(action, listener).show();
    }
}
