package nl.elletec.rtlxl.activities;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elletec.rtlaccount.core.AccountHelper;
import com.elletec.rtlaccount.premium.PremiumController;
import com.sollevia.rtl5.rtlxl.R;
import com.valraro.tfimageview.TFImageView;

import butterknife.ButterKnife;
import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.views.RtlTextView;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * Offered when a logged-in user without premium opens locked content: the programme it belongs
 * to, and a button that buys premium.
 */
public class PaymentWallActivity extends BaseActivity {

    private static final int PURCHASE_REQUEST = 1101;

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
        premiumController = AccountHelper.getComponent().getPremiumController();
        PlaybackRequest request = getIntent().getParcelableExtra("Loginwall.videoItem");
        if (mTitle != null && request != null) {
            mTitle.setText(request.getPrimaryText());
        }
    }

    /** Buys premium. */
    void videolandButtonClick() {
        mLoader.setVisibility(View.VISIBLE);
        purchase = premiumController.purchase(this, PURCHASE_REQUEST, new PremiumController.PurchaseListener() {
            @Override
            public void onPurchaseSuccess() {
            }

            @Override
            public void onLinkSuccess() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> finish(), error -> {
            Timber.e(error, "Purchase failed");
            mLoader.setVisibility(View.GONE);
            Snackbar.make(mContainer, R.string.payment_wall_purchase_failed, Snackbar.LENGTH_LONG).show();
        });
    }

    void videolandClose() {
        finish();
    }

    /** Back to the app's own screens, which lie under this one. */
    void openVideolandTab() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        premiumController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (purchase != null) {
            purchase.unsubscribe();
        }
        super.onDestroy();
    }
}
