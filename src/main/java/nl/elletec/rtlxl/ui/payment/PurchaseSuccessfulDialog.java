/*
 * A full-screen dialog shown after a purchase that lets the user toggle a newsletter switch and
 * confirm. The switch handler records the choice in newsletterEnabled. The confirm button starts
 * an asynchronous fetch-then-save of that choice through the account manager, logs the outcome,
 * and closes the dialog at once. The back key is ignored, so the confirm button is the way out.
 */
package nl.elletec.rtlxl.ui.payment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.elletec.rtlaccount.account.AccountManager;
import com.elletec.rtlaccount.core.AccountHelper;

import nl.elletec.rtlxl.utils.Analytics;
import nl.elletec.rtlxl.utils.style.CardStyler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

public class PurchaseSuccessfulDialog extends Dialog
{
    @BindView SwitchCompat mNewsletterSwitch;
    private AccountManager accountManager;
    /**
     * Starts false and changes only when the switch changes, so a user who never touches the
     * switch saves false.
     */
    private boolean newsletterEnabled;
    CardStyler styler;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        if (window != null)
        {
            // Stretches the window to fill the screen in both directions; skipped when the dialog
            // has no window.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @OnClick void onButtonClicked ()
    {
        // The fetched newsletter value is discarded; the fetch is only a step before saving. The
        // work runs on the io scheduler and results come back on the main thread. dismiss runs
        // without waiting for the save, so a failure is only logged.
        accountManager.fetchNewsletter()
                      .flatMap(newsletter -> accountManager.saveNewsletter(newsletterEnabled))
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribeOn(Schedulers.io())
                      .subscribe(result -> {
                          Analytics.trackEvent("check.Newsletter", "Subscription", newsletterEnabled ? "enabled" : "disabled");
                          Timber.d("Newsletter setting has been saved (%s)", newsletterEnabled);
                      }, throwable -> Timber.w(throwable, "Couldn't save the newsletter preferences."));
        dismiss();
    }

    @OnCheckedChanged void onNewsletterSwitchChanged (boolean checked)
    {
        newsletterEnabled = checked;
    }

    /**
     * Left empty so pressing back does not close the dialog.
     */
    @Override
    public void onBackPressed ()
    {

    }

    protected PurchaseSuccessfulDialog (Context context)
    {
        super(context);
        accountManager = AccountHelper.getComponent().getAccountManager();
    }
}
