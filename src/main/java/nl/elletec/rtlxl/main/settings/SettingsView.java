/*
 * A FrameLayout settings screen. Construction inflates the layout, binds views with ButterKnife,
 * takes account, premium, config and event bus services from the account component, and loads the
 * newsletter state for a logged-in user. attachFragment must follow construction: it stores the
 * host fragment, takes a login snapshot, shows or hides the account views, fills the switches and
 * name fields, and subscribes to premium subscription updates. Switch handlers save each setting
 * locally and, when logged in, also save it to the account preferences, putting it back if the
 * save fails. Errors, loading state and profile saves go to an optional UpdateUiListener, and both
 * async bags are released when the view leaves the window.
 */
package nl.elletec.rtlxl.main.settings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.crashlytics.android.answers.CustomEvent;
import com.elletec.networklayer.async.Cancellable;
import com.elletec.networklayer.async.CancellableGroup;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.config.ConfigManager;
import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.pojo.rtl.Config;
import com.elletec.networklayer.pojo.rtl.IAPType;
import com.elletec.networklayer.pojo.rtl.Profile;
import com.elletec.networklayer.pojo.rtl.Subscription;
import com.elletec.networklayer.pojo.rtl.SubscriptionState;
import com.elletec.networklayer.pojo.rtl.SubscriptionType;
import com.elletec.rtlaccount.account.AccountManager;
import com.elletec.rtlaccount.core.AccountComponent;
import com.elletec.rtlaccount.core.AccountHelper;
import com.elletec.rtlaccount.premium.PremiumController;
import com.sollevia.rtl5.rtlxl.R;

import java.util.List;

import nl.elletec.rtlxl.AnimationSettings;
import nl.elletec.rtlxl.EventTracker;
import nl.elletec.rtlxl.account.LoginActivity;
import nl.elletec.rtlxl.account.RegisterActivity;
import nl.elletec.rtlxl.activities.PermissionBaseActivity;
import nl.elletec.rtlxl.activities.WebActivity;
import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.main.MainActivity;
import nl.elletec.rtlxl.pojo.rtl.PermissionCallbackCombination;
import nl.elletec.rtlxl.utils.Analytics;
import nl.elletec.rtlxl.utils.FeedbackHelper;
import nl.elletec.rtlxl.utils.KeyboardHelper;
import nl.elletec.rtlxl.utils.style.CardStyler;
import nl.elletec.rtlxl.views.PremiumCardView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;

public class SettingsView extends FrameLayout {

    @BindView(R.id.videoland_card_title)
    TextView mTitle;

    @BindView(R.id.videoland_card_subtitle)
    TextView mSubtitle;

    @BindView(R.id.videoland_card_action_button)
    TextView mButton;

    @BindView(R.id.settings_next_episode_button)
    SwitchCompat mAutoPlayNextSwitch;

    @BindView(R.id.settings_microphone_button)
    SwitchCompat mSecondScreenSwitch;

    @BindView(R.id.settings_push_general_button)
    SwitchCompat mPushGeneralSwitch;

    /**
     * The newsletter section is grouped so it can be shown or hidden as one unit; the switch is in
     * this list and is also bound by itself below.
     */
    @BindViews({R.id.settings_newsletter_text, R.id.settings_current_newsletter_text, R.id.settings_newsletter_switch,
            R.id.settings_newsletter_divider})
    List<View> mNewsletterViews;

    @BindView(R.id.settings_newsletter_switch)
    SwitchCompat mNewsletterSwitch;

    @BindView(R.id.settings_first_name_edit)
    EditText mFirstName;

    @BindView(R.id.settings_last_name_edit)
    EditText mLastName;

    @BindView(R.id.settings_email_address_text)
    TextView mEmailAddress;

    @BindView(R.id.settings_sign_out)
    View mLogout;

    @BindView(R.id.settings_account_title)
    View mAccountTitle;

    @BindView(R.id.settings_account_container)
    View mAccountContainer;

    @BindView(R.id.settings_push_container)
    View mPushContainer;

    //Aboutpart view
    @BindView(R.id.about_version_code)
    TextView mAboutVersionCode;

    @BindView(R.id.settings_double_subscription_warning)
    View mDoubleSubscriptionWarning;

    @BindView(R.id.settings_loggedout_container)
    View mLoggedOutContainer;

    @BindView(R.id.settings_login)
    View mLogin;

    @BindView(R.id.settings_register)
    TextView mRegister;

    @BindView(R.id.nestedScrollView)
    NestedScrollView mNestedScrollView;

    @BindView(R.id.settings_premium_card)
    PremiumCardView mPremiumCardView;

    /**
     * Set only by attachFragment. Login, register and logout call methods on it, so those clicks
     * need attachFragment to have run first.
     */
    private Fragment fragment;

    /**
     * Service references below are assigned in initServices, which runs before any setup step
     * reads them.
     */
    PremiumController premiumController;

    AnimationSettings userSettings;

    AccountManager accountManager;

    com.squareup.otto.Bus eventBus;

    ConfigManager configManager;

    CardStyler styleManager;

    private UpdateUiListener updateUiListener;

    /**
     * Snapshot taken in attachFragment and read by bindSettings, updateAccountViews and
     * setupViews; setupViews runs during construction, before the snapshot, so it still sees false
     * there. Click handlers ask accountManager directly instead.
     */
    private boolean loggedIn;
    /**
     * Holds Cancellables from callback-style config loads, while compositeSubscription holds Rx
     * subscriptions; onDetachedFromWindow releases both.
     */
    private final CancellableGroup subscriptionBag = new CancellableGroup();
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();
    private Config config = NetworkLayer.getInstance().getConfigManager().getConfig();

    public SettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SettingsView(Context context) {
        super(context);
        initView();
    }

    /**
     * The order matters: inflation must come before ButterKnife.bind so the child views exist, and
     * initServices must come before setupPremiumCard and loadNewsletter, which use the services.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_settings, this, true);
        EventBus.getInstance().register(this);
        ButterKnife.bind(this);
        initServices();
        setupViews();
        setupPremiumCard();

        // Newsletter state is account data, so it is only requested for a logged-in user;
        // otherwise the section keeps its layout visibility.
        if (accountManager.isLoggedIn()) {
            loadNewsletter();
        }

        // Forwards the premium card's loading and message events to the host listener. The
        // listener is checked for null when each event fires, so the host may register it after
        // construction.
        mPremiumCardView.setUpdateUiListener(new PremiumCardView.UpdateUiListener() {
            @Override
            public void setLoading(boolean isLoading) {
                if (updateUiListener != null) {
                    updateUiListener.onStateChanged(isLoading);
                }
            }

            @Override
            public void showMessage(int message) {
                if (updateUiListener != null) {
                    updateUiListener.onError(message);
                }
            }
        });

        // Any scroll of the content closes the soft keyboard. The context is cast to Activity, so
        // this view must be inflated with an Activity context.
        mNestedScrollView.getViewTreeObserver().addOnScrollChangedListener(
                () -> KeyboardHelper.hideKeyboard((Activity) getContext()));
    }

    /**
     * A null result still shows the section, with the switch unchecked. An error hides the whole
     * section, so no switch is shown without a known state.
     */
    private void loadNewsletter() {
        accountManager.getNewsletter().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(gigyaDatastoreNewsletter -> {
                    mNewsletterSwitch.setChecked(gigyaDatastoreNewsletter != null && gigyaDatastoreNewsletter.isActivated());
                    setNewsletterViewsVisible(true);
                }, throwable -> setNewsletterViewsVisible(false));
    }

    /**
     * Saves the newsletter choice on each check change. A failure is only logged, and the switch
     * keeps the new value.
     */
    @OnCheckedChanged(R.id.settings_newsletter_switch)
    void onNewsletterCheckChanged(boolean checked) {
        accountManager.setNewsletter(checked)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(gigyaDatastoreNewsletter -> {
                }, throwable -> Timber.w(throwable, "Couldn't save the newsletter preferences."));
    }

    private void setNewsletterViewsVisible(boolean visible) {
        for (View view : mNewsletterViews) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setUpdateUiListener(UpdateUiListener updateUiListener) {
        this.updateUiListener = updateUiListener;
    }

    /**
     * Email and names are filled only for a logged-in user, and a null profile leaves the name
     * fields as they are. The three switches always take their state from the local settings,
     * whatever the login state.
     */
    private void bindSettings() {
        if (loggedIn) {
            mEmailAddress.setText(accountManager.getEmail());

            if (accountManager.getProfile() != null) {
                mFirstName.setText(accountManager.getProfile().firstName);
                mLastName.setText(accountManager.getProfile().lastName);
            }
        } else {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            a.recycle();
        }

        mAutoPlayNextSwitch.setChecked(userSettings.isAutoPlayNextEnabled());
        mSecondScreenSwitch.setChecked(userSettings.isSecondScreenEnabled());
        mPushGeneralSwitch.setChecked(userSettings.isPushEnabled());

        // The About section shows this fixed string as the version text.
        String version = "5.1.17 Build 6210";
        mAboutVersionCode.setText(version);
    }

    private void initServices() {
        AccountComponent component = AccountHelper.getComponent();
        premiumController = component.getPremiumController();
        accountManager = component.getAccountManager();
        configManager = component.getConfigManager();
        eventBus = component.getEventBus();
    }

    /**
     * The logged-in branch does not change mAccountTitle or mLogout, so they keep the visibility
     * the layout gives them; the logged-out branch hides both.
     */
    private void updateAccountViews() {
        if (loggedIn) {
            mAccountContainer.setVisibility(View.VISIBLE);
            mPremiumCardView.setVisibility(View.VISIBLE);
            mLoggedOutContainer.setVisibility(View.GONE);
        } else {
            mAccountTitle.setVisibility(View.GONE);
            mAccountContainer.setVisibility(View.GONE);
            mPremiumCardView.setVisibility(View.GONE);
            mLoggedOutContainer.setVisibility(View.VISIBLE);
            mLogout.setVisibility(View.GONE);
        }
    }

    /**
     * With the Done action on both name fields, pressing Done reaches onEditorAction, which saves
     * the name.
     */
    private void setupViews() {
        if (loggedIn) {
            mLoggedOutContainer.setVisibility(View.GONE);
        }

        mFirstName.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mLastName.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * The local setting is stored at once. The account copy is saved only when logged in and when
     * it differs, so unchanged values cause no request. A failed save puts the switch, the local
     * setting and the account copy back.
     */
    @OnClick(R.id.settings_next_episode_button)
    void onAutoPlayNextClicked() {
        final boolean enabled = mAutoPlayNextSwitch.isChecked();
        userSettings.setAutoPlayNextEnabled(enabled);

        if (accountManager.isLoggedIn()
                && accountManager.getPreferences().autoplayEnabled != enabled) {
            accountManager.getPreferences().autoplayEnabled = enabled;

            // The save is added to compositeSubscription, so a detach unsubscribes it before its
            // error handler can touch the views.
            compositeSubscription.add(accountManager.savePreferences(accountManager.getPreferences())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(profile -> {
                    }, throwable -> {
                        // Rollback uses !enabled, which is the value before the click, and
                        // restores the switch, the local setting and the cached account copy
                        // together.
                        mAutoPlayNextSwitch.setChecked(!enabled);
                        userSettings.setAutoPlayNextEnabled(!enabled);
                        accountManager.getPreferences().autoplayEnabled = !enabled;
                        showError(R.string.error_settings);
                    }));
        }

        Analytics.trackPage("autoplay");
        Analytics.trackEvent("Autoplay", "Instellingen", enabled ? "enabled" : "disabled");
    }

    /**
     * The microphone setting is stored only after the permission is granted, and a denial flips
     * the switch back. If the context is not a PermissionBaseActivity, nothing is stored and the
     * switch keeps its new state.
     */
    @OnClick(R.id.settings_microphone_button)
    void onMicrophoneChecked() {
        final boolean enabled = mSecondScreenSwitch.isChecked();

        if (getContext() instanceof PermissionBaseActivity) {
            ((PermissionBaseActivity) getContext()).requestPermission(new String[]{Manifest.permission.RECORD_AUDIO},
                    new PermissionCallbackCombination(2, new PermissionBaseActivity.PermissionCallback() {
                        @Override
                        public void permissionAccepted() {
                            userSettings.setSecondScreenEnabled(enabled);
                        }

                        @Override
                        public void permissionDenied() {
                            mSecondScreenSwitch.setChecked(!enabled);
                        }
                    }), "", false);
        }

        // Analytics records the state at click time, whatever the permission result turns out to
        // be.
        Analytics.trackPage("microfoon");
        Analytics.trackEvent("Microfoon", "Instellingen", enabled ? "enabled" : "disabled");
    }

    /**
     * Works like the autoplay handler, but the general push switch maps to the account's
     * recommendationsEnabled preference. The local value is stored before the comparison, so it
     * changes even when the account already matches.
     */
    @OnClick(R.id.settings_push_general_button)
    void onPushChecked() {
        final boolean enabled = mPushGeneralSwitch.isChecked();
        userSettings.setPushEnabled(enabled);

        Analytics.trackPage("push.general");
        Analytics.trackEvent("Push", "Instellingen", enabled ? "enabled" : "disabled");

        if (accountManager.isLoggedIn()
                && accountManager.getPreferences().recommendationsEnabled != enabled) {
            accountManager.getPreferences().recommendationsEnabled = enabled;

            compositeSubscription.add(accountManager.savePreferences(accountManager.getPreferences())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(profile -> {
                    }, throwable -> {
                        mPushGeneralSwitch.setChecked(!enabled);
                        userSettings.setPushEnabled(!enabled);
                        accountManager.getPreferences().recommendationsEnabled = !enabled;
                        showError(R.string.error_settings);
                    }));
        }

    }

    /**
     * Returning true consumes the Done action after saving; any other action returns false and
     * gets the default handling.
     */
    @OnEditorAction
    boolean onEditorAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            saveProfileName();
            return true;
        }

        return false;
    }

    /**
     * A request is sent only when both name fields are non-empty. For example, first name "Ann"
     * with an empty last name sends nothing. The request carries a new Profile with just the two
     * names, and on failure the fields are reset to the stored profile's names, or emptied when
     * there is none.
     */
    public void saveProfileName() {
        Profile profile = accountManager.getProfile();

        if (mFirstName.getText().toString().isEmpty() && profile != null && profile.firstName != null && profile.firstName.equals(mFirstName.getText().toString())) {
            mFirstName.setText(profile.firstName);
        }

        if (mLastName.getText().toString().isEmpty() && profile != null && profile.lastName != null && profile.lastName.equals(mLastName.getText().toString())) {
            mLastName.setText(profile.lastName);
        }

        if (!mLastName.getText().toString().isEmpty() && !mFirstName.getText().toString().isEmpty()) {
            Profile newProfile = new Profile();

            newProfile.firstName = mFirstName.getText().toString();
            newProfile.lastName = mLastName.getText().toString();
            // The keyboard is hidden and focus moved to the account container before the request,
            // so the edit fields stop taking input while it runs.
            KeyboardHelper.hideKeyboard((Activity) getContext());
            mAccountContainer.requestFocus();

            // A callback-style call that is kept in neither bag, so its callbacks can still run
            // after the view is detached.
            accountManager.updateProfile(accountManager.getUid(), newProfile, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if (updateUiListener != null) {
                        updateUiListener.onProfileSaved();
                    }
                }

                @Override
                public void onError(Throwable throwable) {

                    if (accountManager.getProfile() != null) {
                        mFirstName.setText(accountManager.getProfile().firstName);
                        mLastName.setText(accountManager.getProfile().lastName);
                    } else {
                        mFirstName.setText("");
                        mLastName.setText("");
                    }

                    showError(R.string.error_settings);
                }
            });
        }
    }

    @OnClick(R.id.settings_login)
    public void clickedLogin() {
        final Intent intent = new Intent(getContext(), LoginActivity.class);
        // Request code 500 is shared with register and with logout's direct onActivityResult call,
        // so the fragment handles all three the same way.
        fragment.startActivityForResult(intent, 500);
    }

    @OnClick(R.id.settings_register)
    public void clickedRegister() {
        final Intent intent = new Intent(getContext(), RegisterActivity.class);
        fragment.startActivityForResult(intent, 500);
    }

    @OnClick(R.id.settings_sign_out)
    public void clickedLogout() {
        // Confirming logs the user out and logs a Logout event. When the host is MainActivity, it
        // then calls the fragment's onActivityResult with code 500 and RESULT_OK, the same path a
        // finished login takes. Choosing no does nothing.
        new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.settings_logout_dialog_title))
                .setMessage(getContext().getString(R.string.settings_logout_dialog_text))
                .setPositiveButton(getResources().getString(R.string.general_yes), (dialog, which) -> {
                    accountManager.logout();

                    CustomEvent event = new CustomEvent("Logout");
                    event.putCustomAttribute("Origin", "Settings");
                    EventTracker.logEvent(event);

                    if (getContext() instanceof MainActivity) {
                        fragment.onActivityResult(500, Activity.RESULT_OK, null);
                    }

                    Analytics.trackPage("logout");
                })
                .setNegativeButton(getResources().getString(R.string.general_no), (dialog, which) -> {

                })
                .show();
    }

    @OnClick(R.id.about_facebook)
    void onFacebookClicked(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(getFacebookUrl(getContext())));
        getContext().startActivity(browserIntent);

        Analytics.trackAction("facebook", "index");
    }

    /**
     * Picks a link by the installed Facebook app. If the versionCode is at or above the threshold,
     * it returns a facewebmodal link; an older installed version gets a page link. When the
     * package is missing, NameNotFoundException leads to the web URL.
     */
    public String getFacebookUrl(Context context) {
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.facebook.katana", 0);
            int version = packageInfo.versionCode;

            if (version >= 3002850) {
                return "fb://facewebmodal/f?href=https://www.facebook.com/examplechannel";
            } else {
                return "fb://page/examplechannel";
            }
        } catch (PackageManager.NameNotFoundException e) {
            return "https://www.facebook.com/examplechannel";
        }
    }

    @OnClick(R.id.about_twitter)
    void onTwitterClicked(View view) {
        try {
            // Used only as a presence check: getPackageInfo throws when the app is not installed.
            // Any exception, including one from startActivity, falls back to the web profile.
            getContext().getPackageManager().getPackageInfo("com.twitter.android", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=examplechannel"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            openExternalUrl("https://twitter.com/examplechannel", "twitter");
        }
    }

    @OnClick(R.id.about_instagram)
    void onInstagramClicked(View view) {
        Uri uri = Uri.parse("http://instagram.com/_u/examplechannel");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
        // setPackage limits the intent to the Instagram app. If it is not installed, startActivity
        // throws ActivityNotFoundException and the web page opens instead.
        instagramIntent.setPackage("com.instagram.android");

        try {
            getContext().startActivity(instagramIntent);
        } catch (ActivityNotFoundException e) {
            openExternalUrl("https://instagram.com/examplechannel/", "instagram");
        }
    }

    /**
     * Each call adds two more subscriptions to compositeSubscription, so calling it repeatedly on
     * one instance adds another pair each time.
     */
    public void attachFragment(Fragment fragment) {
        this.fragment = fragment;
        loggedIn = accountManager.isLoggedIn();

        updateAccountViews();
        bindSettings();

        // The changes below replay nothing, so the card loads its state for this user now.
        if (loggedIn) {
            mPremiumCardView.reload();
        }

        compositeSubscription.add(premiumController.observeSubscriptionChanges().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscription -> {
            mPremiumCardView.reload();
        }, Timber::d));

        // The full subscription list feeds the double-subscription warning below.
        compositeSubscription.add(premiumController.getSubscriptions().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriptions -> {
            updateDoubleSubscriptionWarning(subscriptions);
        }, Timber::d));
    }

    // Warns when a Google Play purchase is active next to another active subscription.
    private void updateDoubleSubscriptionWarning(List<Subscription> subscriptions) {
        // Example: an active Google in-app purchase plus one other active subscription gives count
        // 2 with the flag set, so the warning shows. A single active Google purchase gives count
        // 1, and the warning is not changed.
        int count = 0;
        boolean hasUsedGooglePurchase = false;

        for (Subscription subscription : subscriptions) {
            if (subscription.state == SubscriptionState.ACTIVE) {
                if (subscription.type == SubscriptionType.IN_APP_PURCHASE && subscription.inAppPurchase.type == IAPType.GOOGLE) {
                    hasUsedGooglePurchase = true;
                }

                count++;
            }
        }

        if (count > 1 && hasUsedGooglePurchase) {
            mDoubleSubscriptionWarning.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.settings_privacy)
    void onPrivacyButtonClicked() {
        // Opens the privacy page from the config's disclaimerURL; a config error shows the generic
        // settings error.
        compositeSubscription.add(configManager.observeConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> {
                    openUrl(config.disclaimerURL, getContext().getString(R.string.settings_about_privacy));
                    Analytics.trackAction("privacystatement", "index");
                }, throwable -> {
                    showError(R.string.error_settings);
                }));
    }

    /**
     * Errors are dropped when no listener is registered.
     */
    private void showError(int resId) {
        if (updateUiListener != null) {
            updateUiListener.onError(resId);
        }
    }

    @OnClick(R.id.settings_legal)
    void onLegalClicked() {
        // Same flow as privacy but through the callback-style loadConfig and legalNoticeURL.
        // loadConfig may return null, and only a non-null handle is kept for cancelling.
        final Cancellable cancellable = configManager.loadConfig(new ResultCallback<Config>() {
            @Override
            public void onSuccess(Config config) {
                openUrl(config.legalNoticeURL, getContext().getString(R.string.settings_about_legal));
                Analytics.trackAction("voorwaarden", "index");
            }

            @Override
            public void onError(Throwable throwable) {
                showError(R.string.error_settings);
            }
        });

        if (cancellable != null) {
            subscriptionBag.add(cancellable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        eventBus.unregister(this);
        // CompositeSubscription.clear unsubscribes everything but leaves the composite usable, so
        // a view attached again can still add subscriptions.
        compositeSubscription.clear();
        subscriptionBag.cancelAll();
    }

    /**
     * Any URL containing ".pdf" goes to an external ACTION_VIEW handler. All other URLs open in
     * the in-app WebActivity with the given title.
     */
    private void openUrl(String url, String title) {
        if (url.contains(".pdf")) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            getContext().startActivity(intent);
        } else {
            openWebPage(url, title);
        }
    }

    /**
     * Fills the premium banner texts. The button restarts MainActivity in a fresh task, clearing
     * the current one, and passes a boolean extra that MainActivity reads on start.
     */
    public void setupPremiumCard() {
        mSubtitle.setText(R.string.vl_banner_settings_premium_subtitle);
        mTitle.setText(R.string.vl_banner_settings_premium_title);
        mButton.setText(R.string.subscription_button_more_info);
        mButton.setOnClickListener(v -> {
            final Intent intent = new Intent(getContext(), MainActivity.class);
            intent.putExtra(
                    "intent_show_videoland",
                    true
            );
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getContext().startActivity(intent);
        });
    }

    private void openWebPage(String url, String title) {
        getContext().startActivity(WebActivity.createIntent(
                getContext(),
                url,
                false,
                title
        ));
    }

    @OnClick(R.id.settings_feedback)
    void onFeedbackButtonClicked() {
        FeedbackHelper.openFeedback(getContext());
    }

    @OnClick(R.id.settings_review)
    void onReviewButtonClicked() {
        // Goes through openExternalUrl, which also records the "review" action.
        openExternalUrl(
                "market://details?id=com.example.videoapp",
                "review"
        );
    }

    @OnClick(R.id.settings_faq)
    void onFaqButtonClicked() {
        getContext().startActivity(WebActivity.createIntent(
                getContext(),
                "https://help.videoapp.example/hc/nl",
                false,
                getContext().getString(R.string.settings_about_faq)
        ));
        Analytics.trackAction("faq", "index");
    }

    /**
     * The analytics action is recorded only after startActivity returns, so a launch that throws
     * records nothing.
     */
    private void openExternalUrl(String url, String analyticsEventName) {
        final Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        getContext().startActivity(i);
        Analytics.trackAction(analyticsEventName, "index");
    }

    /**
     * Scrolls smoothly to the top of the content.
     */
    public void scrollToTop() {
        mNestedScrollView.smoothScrollTo(0, 0);
    }

    /**
     * Host callbacks: onProfileSaved after a successful name update, onError with a string
     * resource for failed saves or config loads, and onStateChanged with the premium card's
     * loading state.
     */
    public interface UpdateUiListener {
        void onProfileSaved();

        void onError(int stringRes);

        void onStateChanged(boolean isLoading);
    }
}
