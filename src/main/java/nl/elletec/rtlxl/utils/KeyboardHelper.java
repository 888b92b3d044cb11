/*
 * Hides the soft keyboard of whichever view in the activity has focus; a null activity or no
 * focused view leaves the keyboard as it is.
 */
package nl.elletec.rtlxl.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Hides the soft keyboard of an activity's focused view. */
public final class KeyboardHelper {

    private KeyboardHelper() {
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focused view's window token tells the input method which window's keyboard to
            // close.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
