/*
 * Shows the cookie terms dialog until an approval is recorded in preferences. checkTerms skips the
 * network once that flag is set; otherwise it fetches the terms and shows at most one dialog while
 * the server reports them as not approved. Opening the details hides the dialog and starts a web
 * activity, and handleResult shows the dialog again when that request returns. Accepting posts to
 * the terms' approval URL, and only a successful call stores the flag and dismisses the dialog.
 * acceptTerms is a separate yes/no dialog that reports to a callback.
 */
package nl.elletec.rtlxl.terms;

import android.app.Activity;
import android.app.AlertDialog;

import com.elletec.networklayer.callback.ResultCallback;
import com.sollevia.rtl5.rtlxl.R;

import java.util.concurrent.CancellationException;

import com.elletec.networklayer.api.XlApi;
import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.pojo.rtl.TermsInfo;
import com.elletec.rtlaccount.core.AccountHelper;
import com.valraro.core.prefs.PreferenceStore;

import nl.elletec.rtlxl.activities.WebActivity;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * The cookie and privacy terms. Until the user has approved them, the main screen asks with the
 * terms dialog; the approval is sent to the terms' approval URL and kept on this device. The
 * details open as a web page, with the dialog hidden until the page is closed.
 */
public class TermsRepository {

    static final int REQUEST_TERMS_DETAILS = 600;
    static final String KEY_APPROVED = "cookie_terms_approved";

    /**
     * The dialog that is on screen or hidden behind the details page. It is reset to null on
     * dismiss, so a second checkTerms call does not show a duplicate.
     */
    private CookieTermsDialog dialog;

    public void checkTerms(Activity activity) {
        if (PreferenceStore.getBoolean(KEY_APPROVED, false)) return;
        api().getTerms()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(terms -> {
                    // Skips when the server already counts the terms as approved, when a dialog
                    // already exists, or when the activity is finishing by the time the response
                    // arrives.
                    if (!terms.Approved && dialog == null && !activity.isFinishing()) {
                        dialog = new Dialog(activity, terms);
                        // Clears the field on dismiss so a later check can show a new dialog. hide
                        // does not dismiss, so the field is kept while the details are open.
                        dialog.setOnDismissListener(d -> dialog = null);
                        dialog.show();
                    }
                }, error -> Timber.w(error, "Terms not loaded"));
    }

    public void handleResult(Activity activity, int requestCode) {
        // The result code is not passed in, so the dialog comes back however the details page was
        // closed.
        if (requestCode == REQUEST_TERMS_DETAILS && dialog != null) {
            dialog.show();
        }
    }

    private static XlApi api() {
        return AccountHelper.getComponent().getXlApi();
    }

    private class Dialog extends CookieTermsDialog {
        private final Activity activity;

        Dialog(Activity activity, TermsInfo termsInfo) {
            super(activity, termsInfo);
            this.activity = activity;
        }

        @Override
        protected void openTermsDetails(TermsInfo termsInfo) {
            // Hidden rather than dismissed, so the field still holds the dialog for handleResult.
            hide();
            activity.startActivityForResult(WebActivity.createIntent(activity,
                    NetworkLayer.getInstance().getConfigManager().getConfig().TermsUrl, false), REQUEST_TERMS_DETAILS);
        }

        @Override
        protected void acceptTerms(TermsInfo termsInfo) {
            // A failed approval is only logged. The dialog stays open and the flag stays unset, so
            // the user can try again.
            api().approveTerms(termsInfo.ApprovalURL)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(body -> {
                        PreferenceStore.putBoolean(KEY_APPROVED, true);
                        dismiss();
                    }, error -> Timber.w(error, "Terms approval not sent"));
        }
    }

    /** Asks the user to accept the terms: success once they do, an error when they decline. */
    public void acceptTerms(Activity activity, ResultCallback<Void> callback) {
        // Not cancelable, so back or a tap outside cannot close it; only the two buttons can, and
        // each one reports to the callback.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.auth_terms_text)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> callback.onSuccess(null))
                .setNegativeButton(R.string.cancel, (dialog, which) -> callback.onError(new CancellationException()))
                .show();
    }
}
