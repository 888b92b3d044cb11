/*
 * Shows the signed-in user's premium subscription as one of six card layouts held by a
 * SceneManager and keyed by the integers 0 to 5. refreshState and loadSubscriptionState choose the
 * scene from PremiumController. An existing subscription is mapped by updateStateFromSubscription;
 * otherwise checkPremiumStatus runs on the IO scheduler while the loading scene is shown. Each
 * inflated scene is re-bound through ButterKnife, and the per-scene callbacks fill in the bound
 * views, so the view fields only refer to the current layout. The one button acts according to the
 * current scene, and PremiumEvent posts on the bus either reload the card or clear it.
 */
package nl.elletec.rtlxl.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.crashlytics.android.answers.CustomEvent;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.config.ConfigManager;
import com.elletec.networklayer.net.ErrorResponseException;
import com.elletec.networklayer.pojo.rtl.Subscription;
import com.elletec.networklayer.pojo.rtl.SubscriptionState;
import com.elletec.rtlaccount.core.AccountComponent;
import com.elletec.rtlaccount.core.AccountHelper;
import com.elletec.rtlaccount.account.AccountManager;
import com.elletec.rtlaccount.premium.PremiumController;
import com.elletec.rtlaccount.premium.PremiumEvent;
import com.sollevia.rtl5.rtlxl.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import nl.elletec.rtlxl.EventTracker;
import nl.elletec.rtlxl.dialogs.MessageDialog;
import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.helpers.SceneManager;
import nl.elletec.rtlxl.main.MainActivity;
import nl.elletec.rtlxl.utils.Analytics;
import nl.elletec.rtlxl.utils.DateUtils;
import nl.elletec.rtlxl.utils.FeatureUtils;
import nl.elletec.rtlxl.utils.PremiumHelper;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

public class PremiumCardView extends CardView
{
    /**
     * Bound again on every scene inflation, so it points at the current scene's renew text view.
     */
    @BindView(R.id.premium_view_renew_date_text)
    TextView mRenewDateTextView;
    /**
     * Nullable, and its click handler is marked optional, because a scene layout without this id
     * leaves it null.
     */
    @Nullable
    @BindView(R.id.premium_cardview_button)
    View mButton;
    @BindView(R.id.premium_videoland_title)
    TextView mVideolandTitle;
    @BindView(R.id.premium_videoland_desc)
    TextView mVideolandDesc;
    /**
     * These four are filled from the account component by injectDependencies before any scene is
     * built or shown.
     */
    PremiumController premiumController;
    AccountManager account;
    ConfigManager config;
    Bus eventBus;
    private SceneManager stateSwitcher;
    private UpdateUiListener updateListener;
    /**
     * Counts entries into the error scene over the view's lifetime; it is only ever incremented,
     * so from the second error onward the retry button stays hidden.
     */
    private int errorCount;

    public PremiumCardView(final Context context) {
        this(context, null);
    }

    public PremiumCardView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PremiumCardView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shorter constructors delegate here, so every construction path injects dependencies,
        // registers on the global EventBus and builds the scenes.
        init();
    }

    private void init() {
        injectDependencies();
        EventBus.getInstance().register(this);
        setupStateSwitcher();
    }

    private void injectDependencies() {
        final AccountComponent component = AccountHelper.getComponent();
        account = component.getAccountManager();
        premiumController = component.getPremiumController();
        eventBus = component.getEventBus();
        config = component.getConfigManager();
    }

    /**
     * Sets the listener that is notified of UI updates
     */
    public void setUpdateUiListener(final UpdateUiListener listener) {
        this.updateListener = listener;
    }

    private void setupStateSwitcher() {
        // Scene ids used throughout: 4 loading layout, 0 error layout, 3 no-premium layout (its
        // Videoland variant is chosen once here from the feature flag), 1 premium layout, 2 termed
        // layout, 5 Videoland layout. The inflate listener re-binds ButterKnife to whichever
        // layout was inflated.
        this.stateSwitcher = new SceneManager.Builder(this.getContext(), this)
                .setOnInflateListener(view -> ButterKnife.bind(PremiumCardView.this))
                .addScene(4, R.layout.settings_premium_loading_cardview)
                .addScene(0, R.layout.settings_premium_error_cardview, this::onLoadError)
                .addScene(3, FeatureUtils.isVideolandEnabled() ? R.layout.settings_no_premium_cardview_videoland : R.layout.settings_no_premium_cardview)
                .addScene(1, R.layout.settings_premium_cardview, this::showActiveState)
                .addScene(2, R.layout.settings_termed_premium_cardview, this::showTermedState)
                .addScene(5, R.layout.settings_premium_videoland_cardview, this::showVideolandState)
                .build();
    }

    /**
     * The first error keeps the button visible so the user can retry; for example, errorCount 1
     * leaves it shown and errorCount 2 sets it to GONE.
     */
    private void onLoadError() {
        errorCount += 1;
        if (this.errorCount >= 2) {
            mButton.setVisibility(GONE);
        }
    }

    private void showActiveState() {
        // For a present, non-cancelled subscription, the renew text depends on two checks:
        // web-recurring or not, and whether a next billing date is known. When the date is known
        // it is formatted into the string. Otherwise the cancellation text is shown and the button
        // and its spacing are hidden.
        if (premiumController.getSubscription() != null && !premiumController.getSubscription().state.equals(SubscriptionState.CANCELLED)) {
            final Subscription subscription = premiumController.getSubscription();
            if (subscription.getNextBillingDate() == null) {
                mRenewDateTextView.setText(Html.fromHtml(getContext().getString(subscription.isWebRecurringSubscription() ? R.string.subscription_renew_text_web : R.string.subscription_renew_text)));
            } else {
                mRenewDateTextView.setText(Html.fromHtml(getContext().getString(subscription.isWebRecurringSubscription() ? R.string.subscription_renew_date_text_web : R.string.subscription_renew_date_text,
                        DateUtils.formatDate(subscription.getNextBillingDate()))));
            }
        } else {
            mRenewDateTextView.setText(R.string.subscription_cancel_succeed_dialog_text);
            ButterKnife.findById(this, R.id.premium_cardview_button).setVisibility(GONE);
            ButterKnife.findById(this, R.id.premium_view_cancel_subscription_spacing).setVisibility(GONE);
        }
    }

    private void showTermedState() {
        if (premiumController.getSubscription() != null && premiumController.getSubscription().getEndDate() != null) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(premiumController.getSubscription().getEndDate());
            // The absolute gap means an end date already in the past still yields a positive
            // count.
            final long remaining = Math.abs(DateUtils.now().getTimeInMillis() - calendar.getTimeInMillis());
            // TimeUnit truncates to whole days, so 36 hours remaining gives 1. The same number
            // picks the plural form and fills it in.
            final int daysLeft = (int)TimeUnit.DAYS.convert(remaining, TimeUnit.MILLISECONDS);
            mRenewDateTextView.setText(Html.fromHtml(getResources().getQuantityString(R.plurals.subscription_days_left, daysLeft, daysLeft)));
        } else {
            mRenewDateTextView.setText(Html.fromHtml(getContext().getString(R.string.subscription_end_text)));
        }
    }

    private void showVideolandState() {
        // The greeting uses the profile's first name when a profile exists and falls back to the
        // username otherwise. LinkMovementMethod makes links in the description clickable.
        mVideolandTitle.setText(getContext().getString(R.string.subscription_videoland_title, account.getProfile() != null ? account.getProfile().firstName : account.getUsername()));
        mVideolandDesc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.premium_cardview_button)
    @Optional
    void onPremiumButtonClicked() {
        // Scene 1 opens the cancel dialog, scene 0 retries loading and scene 3 starts a purchase;
        // a click in any other scene does nothing.
        final int state = stateSwitcher.getScene();
        if (state == 1) {
            Analytics.trackEvent("PremiumOpzeggen", "Instellingen", "opzegpopup");
            this.showCancelDialog();
        } else if (state == 0) {
            loadSubscriptionState();
        } else if(state == 3) {
            startInAppPurchase();
        }
    }

    private void startInAppPurchase() {
        // Each step waits for the previous one to emit: login first, then a profile name, then the
        // purchase. getContext() is cast to MainActivity and Activity, so this view must be hosted
        // in a MainActivity. Results are ignored, and errors are only reported through logError.
        PremiumHelper.ensureLoggedIn(getContext())
                .flatMap(ignored -> PremiumHelper.ensureProfileName((MainActivity) getContext()))
                .flatMap(ignored -> premiumController.purchase((Activity) getContext(), 111, new PremiumController.PurchaseListener() {
                    @Override
                    public void onPurchaseSuccess() {
                        Analytics.trackState("purchase.stateUpdate", "Subscription", "inapp.purchase.success");
                    }

                    @Override
                    public void onLinkSuccess() {
                        Analytics.trackState("purchase.stateUpdate", "Subscription", "inapp.link.success");
                    }
                }))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {}, error -> logError("PremiumPurchaseError", error));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers on the component bus only while attached and unregisters on detach, so a
        // detached card receives no PremiumEvent.
        eventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        eventBus.unregister(this);
    }

    private void refreshState() {
        // The card is made visible before deciding. A logged-out user gets no scene, so after
        // reload the card stays empty.
        setVisibility(View.VISIBLE);
        if (account.isLoggedIn() && premiumController.hasSubscription()) {
            updateStateFromSubscription();
        } else if (account.isLoggedIn() && !premiumController.hasSubscription()) {
            loadSubscriptionState();
        }
    }

    private void loadSubscriptionState() {
        // The loading scene is shown before the request. Results arrive on the main thread: true
        // shows scene 3, false with a subscription maps it, and false without one hides the whole
        // card. Any error shows the error scene, which bumps errorCount.
        stateSwitcher.showScene(4);
        premiumController.checkPremiumStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(premium -> {
                    if (premium) {
                        stateSwitcher.showScene(3);
                    } else if(premiumController.hasSubscription()) {
                        updateStateFromSubscription();
                    } else {
                        setVisibility(View.GONE);
                    }
                }, error -> {
                    logError("PremiumLinkError", error);
                    stateSwitcher.showScene(0);
                });
    }

    private void logError(final String event, final Throwable error) {
        // Only ErrorResponseException is reported, with an attribute such as "(500) " followed by
        // the error body. Other throwables are dropped without logging.
        if(error instanceof ErrorResponseException) {
            final ErrorResponseException exception = (ErrorResponseException)error;
            EventTracker.logEvent(new CustomEvent(event).putCustomAttribute("ErrorResponse", String.format("(%s) %s", exception.getStatusCode(), exception.getErrorBody())));
        }
    }

    private void updateStateFromSubscription() {
        // The order matters: termed wins over recurring, which wins over Videoland. A subscription
        // matching none of these leaves the current scene unchanged.
        if (premiumController.getSubscription().isTermed()) {
            stateSwitcher.showScene(2);
        } else if (premiumController.getSubscription().isRecurring()) {
            stateSwitcher.showScene(1);
        } else if(premiumController.getSubscription().isVideolandSubscription()) {
            stateSwitcher.showScene(5);
        }
    }

    private void showCancelDialog() {
        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setHeader(R.string.subscription_cancel_dialog_header);
        dialog.setText(R.string.subscription_cancel_dialog_tekst);
        // The confirm action routes by the subscription's platform, Apple, Google or web, and each
        // handler dismisses this dialog itself.
        dialog.setConfirmButton(R.string.subscription_cancel_dialog_confirm, view -> {
            Analytics.trackEvent("JaOpzeggen", "Instellingen", "abbonementbeheer");
            if(premiumController.getSubscription().isAppleSubscription()) {
                cancelAppleSubscription(dialog);
            } else if(premiumController.getSubscription().isGoogleSubscription()) {
                cancelGoogleSubscription(dialog);
            } else if(premiumController.getSubscription().isWebRecurringSubscription()) {
                cancelWebSubscription(dialog);
            }
        });
        dialog.setCancelButton(R.string.subscription_cancel_dialog_cancel, view -> {
            Analytics.trackEvent("NeeHouden", "Instellingen", "settings");
            dialog.dismiss();
        });
        dialog.show();
    }

    private void cancelAppleSubscription(final Dialog dialog) {
        dialog.dismiss();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getContext().getString(R.string.subscription_cancel_apple));
        // An Apple subscription cannot be cancelled here, so the positive button opens the cancel
        // URL from the remote config in a viewer activity.
        builder.setPositiveButton(getContext().getString(R.string.subscription_cancel_apple_positive_button), (dialogInterface, which) -> {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(config.getConfig().cancelAppleSubscriptionUrl));
            getContext().startActivity(intent);
        });
        builder.setNegativeButton(getContext().getString(R.string.cancel), (dialogInterface, which) -> dialogInterface.dismiss());
        builder.show();
    }

    private void cancelGoogleSubscription(final Dialog dialog) {
        dialog.dismiss();
        // Opens the Google Play subscription page for this app
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getContext().getString(R.string.subscription_cancel_google));
        builder.setPositiveButton(getContext().getString(R.string.subscription_cancel_google_positive_button), (dialogInterface, which) -> {
            final String packageName = getContext().getPackageName();
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/account/subscriptions?package=" + packageName)));
            } catch (final ActivityNotFoundException error) {
                // When no app can open the Play Store URL, the failure is only logged and nothing
                // is shown to the user.
                Timber.d(error);
            }
        });
        builder.setNegativeButton(getContext().getString(R.string.cancel), (dialogInterface, which) -> dialogInterface.dismiss());
        builder.show();
    }

    private void cancelWebSubscription(final Dialog dialog) {
        dialog.dismiss();
        // The loading indicator is optional; every listener call is guarded because no listener
        // may have been set.
        if (updateListener != null) updateListener.setLoading(true);
        premiumController.login(new ResultCallback<Void>() {
            @Override
            public void onSuccess(final Void aVoid) {
                Analytics.trackState("purchase.stateUpdate", "Subscription", "cancelation.success");
                if (updateListener != null) updateListener.setLoading(false);
                dialog.dismiss();
                // After success, reloadSubscription refreshes the controller's subscription once
                // the success dialog is shown.
                showCancelSuccessDialog();
                premiumController.reloadSubscription();
            }

            @Override
            public void onError(final Throwable error) {
                // Without a listener the error is not surfaced to the user at all.
                if (updateListener != null) {
                    updateListener.setLoading(false);
                    updateListener.showMessage(R.string.auth_generic_error);
                }
            }
        });
    }

    private void showCancelSuccessDialog() {
        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setHeader(R.string.subscription_cancel_succeed_dialog_title);
        dialog.setText(R.string.subscription_cancel_succeed_dialog_text);
        dialog.setConfirmButton(R.string.ok, view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Listens for changes in the premium state
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onPremiumEvent(final PremiumEvent event) {
        // Only PREMIUM_FOUND rebuilds the card; any other event just empties it without reloading.
        if (event == PremiumEvent.PREMIUM_FOUND) {
            reload();
        } else {
            this.removeAllViews();
        }
    }

    /**
     * Clears the card and reloads the premium state
     */
    public void reload() {
        // The current scene's views are removed first, then refreshState picks and shows a scene
        // again.
        removeAllViews();
        refreshState();
    }

    /**
     * Implemented by the host. It is only called from cancelWebSubscription and always
     * null-checked, so it is optional.
     */
    public interface UpdateUiListener
    {
        /**
         * Shows a message
         *
         * @param stringRes Text resource ID
         */
        void showMessage(@StringRes int stringRes);

        /**
         * Shows or hides a loading indicator while waiting for a response
         *
         * @param visible whether the loading indicator is shown
         */
        void setLoading(boolean visible);
    }
}
