/*
 * Runs the paywall's buy flow: a tap chains three Rx steps, which make sure the user is logged in,
 * then make sure the profile has a name, then start the premium controller's purchase under
 * REQUEST_PURCHASE. The loader and the switch button follow that chain through setLoading, and the
 * chain's outcome is written into the description. Activity results come back through
 * onActivityResult, which passes them to PremiumHelper or to the premium controller. The one live
 * Subscription is dropped in onDestroy.
 */
package nl.elletec.rtlxl.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elletec.rtlaccount.core.AccountHelper;
import com.elletec.rtlaccount.premium.PremiumController;
import com.sollevia.rtl5.rtlxl.R;
import com.valraro.tfimageview.TFImageView;

import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.utils.PremiumHelper;
import nl.elletec.rtlxl.views.RtlTextView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Offers the premium subscription: the subscribe button buys it through Play billing (logged in,
 * with a profile name); premium is granted only when the account's subscription says so.
 */
public class PaymentWallActivity extends AppCompatActivity {

    /**
     * Request code the controller's purchase runs under; its result reaches the controller through
     * the else branch of onActivityResult.
     */
    private static final int REQUEST_PURCHASE = 111;

    ViewGroup mContainer;
    Toolbar mToolbar;
    TextView mTitle;
    TFImageView mBackground;
    TextView mDescription;
    View mLoader;
    RtlTextView mSwitchButton;

    private PremiumController premiumController;
    private Subscription purchase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_wall);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        premiumController = AccountHelper.getComponent().getPremiumController();
        // The title follows the video that led here; without that extra the layout's own title
        // stays.
        PlaybackRequest request = getIntent().getParcelableExtra("Loginwall.videoItem");
        if (mTitle != null && request != null) {
            mTitle.setText(request.getPrimaryText());
        }
    }

    void videolandButtonClick() {
        setLoading(true);
        // Each step starts only after the step before it has emitted, so an error in any step
        // skips the rest and lands in the error handler.
        purchase = PremiumHelper.ensureLoggedIn(this)
                .flatMap(loggedIn -> PremiumHelper.ensureProfileName(this))
                .flatMap(named -> premiumController.purchase(this, REQUEST_PURCHASE, new PremiumController.PurchaseListener() {
                    @Override
                    public void onPurchaseSuccess() {
                    }

                    @Override
                    public void onLinkSuccess() {
                    }
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(purchased -> {
                    // Success and failure both end loading first; completion only ends loading, so
                    // a chain that ends with no value leaves the description as it was.
                    setLoading(false);
                    mDescription.setText(R.string.payment_wall_purchased);
                }, error -> {
                    setLoading(false);
                    mDescription.setText(R.string.payment_wall_purchase_failed);
                }, () -> setLoading(false));
    }

    void videolandClose() {
        finish();
    }

    /** More about the subscription: the main screen's Videoland tab. */
    void openVideolandTab() {
        // NEW_TASK with CLEAR_TASK drops the task's screens, so the main screen starts anew as its
        // root and opens on the tab the extra asks for.
        startActivity(new Intent().setClassName(this, "nl.elletec.rtlxl.main.MainActivity")
                .putExtra("intent_show_videoland", true)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    private void setLoading(boolean loading) {
        if (mLoader != null) {
            mLoader.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        mSwitchButton.setEnabled(!loading);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results under 1234 go to PremiumHelper.onNameResult; every other code, REQUEST_PURCHASE
        // included, goes to the premium controller.
        if (requestCode == 1234) {
            PremiumHelper.onNameResult(resultCode);
        } else {
            premiumController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing keeps the chain's callbacks from touching this screen's views after it is
        // gone; purchase is null when no purchase was started.
        if (purchase != null) {
            purchase.unsubscribe();
        }
        super.onDestroy();
    }
}
