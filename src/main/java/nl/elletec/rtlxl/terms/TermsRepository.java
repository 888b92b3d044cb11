package nl.elletec.rtlxl.terms;

import android.app.Activity;
import android.app.AlertDialog;

import com.elletec.networklayer.callback.ResultCallback;
import com.sollevia.rtl5.rtlxl.R;

import java.util.concurrent.CancellationException;

/**
 * The cookie and privacy terms. Asking for them (the consent dialog and its details screen)
 * belongs to the terms' own work; until then nothing is asked.
 */
public class TermsRepository {

    public void checkTerms(Activity activity) {
    }

    public void handleResult(Activity activity, int requestCode) {
    }

    /** Asks the user to accept the terms: success once they do, an error when they decline. */
    public void acceptTerms(Activity activity, ResultCallback<Void> callback) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.auth_terms_text)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> callback.onSuccess(null))
                .setNegativeButton(R.string.cancel, (dialog, which) -> callback.onError(new CancellationException()))
                .show();
    }
}
