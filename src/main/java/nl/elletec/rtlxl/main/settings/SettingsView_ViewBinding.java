/*
 * Looks up the settings screen's child views by id in the given root view, stores them in
 * SettingsView's fields and routes their clicks, editor actions and one check change to
 * SettingsView's handler methods. The constructor does all binding at once. Every lookup is
 * required, so a layout that lacks any of these ids makes construction throw rather than leave a
 * field null. Views that get a listener are also kept in private fields here, because unbind needs
 * them to detach listeners after the target's fields are cleared. unbind may run only once per
 * instance.
 */
package nl.elletec.rtlxl.main.settings;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.views.PremiumCardView;

public class SettingsView_ViewBinding implements Unbinder {
    /**
     * Set for the life of the binding and nulled by unbind, which treats null as its sign that the
     * bindings were already cleared.
     */
    private SettingsView target;

    /**
     * Each of these private references holds a view that received a listener, so unbind can remove
     * that listener; several of them, such as facebookView, have no matching field on the target
     * at all.
     */
    private View pushGeneralSwitchView;
    private View loginView;
    private View registerView;
    private View firstNameView;
    private View lastNameView;
    private View logoutView;
    private View autoPlayNextSwitchView;
    private View secondScreenSwitchView;
    private View newsletterSwitchView;
    private View facebookView;
    private View twitterView;
    private View instagramView;
    private View privacyView;
    private View legalView;
    private View feedbackView;
    private View reviewView;
    private View faqView;

    public SettingsView_ViewBinding(final SettingsView target, View source) {
        this.target = target;

        // The description string only feeds the error message Butter Knife raises when the id is
        // missing or the view has the wrong type; the cast to PremiumCardView happens inside this
        // call.
        target.mPremiumCardView = Utils.findRequiredViewAsType(
              source, R.id.settings_premium_card_view, "field 'mPremiumCardView'", PremiumCardView.class);
        // Views kept only as a plain View need no cast, so findRequiredView is enough.
        target.mAccountContainer = Utils.findRequiredView(source, R.id.settings_account_container, "field 'mAccountContainer'");
        target.mDoubleSubscriptionWarning = Utils.findRequiredView(source, R.id.double_subscription_warning, "field 'mDoubleSubscriptionWarning'");
        target.mPushContainer = Utils.findRequiredView(source, R.id.settings_push_container, "field 'mPushContainer'");
        View view;
        // Views that are both a field and a listener source are looked up once: the raw view is
        // cast into the field, remembered for unbind, then given the listener. The description
        // names both the field and the method, so a missing id reports both uses.
        view = Utils.findRequiredView(source, R.id.settings_push_general_switch, "field 'mPushGeneralSwitch' and method 'onPushChecked'");
        target.mPushGeneralSwitch = Utils.castView(view, R.id.settings_push_general_switch, "field 'mPushGeneralSwitch'", SwitchCompat.class);
        pushGeneralSwitchView = view;
        // The switch reacts to clicks rather than to checked-state changes, and onPushChecked gets
        // no argument, so the handler must read the switch state itself. The debouncing base class
        // drops a click that arrives while an earlier one is still pending.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onPushChecked();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_noaccount_login, "field 'mLogin' and method 'clickedLogin'");
        // Stored uncast, so SettingsView sees mLogin only as a View.
        target.mLogin = view;
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.clickedLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_noaccount_register, "field 'mRegister' and method 'clickedRegister'");
        target.mRegister = Utils.castView(view, R.id.settings_noaccount_register, "field 'mRegister'", TextView.class);
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.clickedRegister();
            }
        });
        target.mAccountTitle = Utils.findRequiredView(source, R.id.settings_account_title, "field 'mAccountTitle'");
        view = Utils.findRequiredView(source, R.id.settings_account_firstname, "field 'mFirstName' and method 'onEditorAction'");
        target.mFirstName = Utils.castView(view, R.id.settings_account_firstname, "field 'mFirstName'", EditText.class);
        firstNameView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView source, int i, KeyEvent keyEvent) {
                return target.onEditorAction(i);
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_account_lastname, "field 'mLastName' and method 'onEditorAction'");
        target.mLastName = Utils.castView(view, R.id.settings_account_lastname, "field 'mLastName'", EditText.class);
        lastNameView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView source, int i, KeyEvent keyEvent) {
                return target.onEditorAction(i);
            }
        });
        // The email view and the containers below are display-only here: no listener is attached,
        // so unbind only nulls their fields.
        target.mEmailAddress = Utils.findRequiredViewAsType(source, R.id.settings_account_email, "field 'mEmailAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.settings_account_logout, "field 'mLogout' and method 'clickedLogout'");
        target.mLogout = view;
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.clickedLogout();
            }
        });
        target.mLoggedOutContainer = Utils.findRequiredView(source, R.id.settings_logged_out_container, "field 'mLoggedOutContainer'");
        target.mAboutVersionCode = Utils.findRequiredViewAsType(source, R.id.about_version_code, "field 'mAboutVersionCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.settings_auto_play_next_switch, "field 'mAutoPlayNextSwitch' and method 'onAutoPlayNextClicked'");
        target.mAutoPlayNextSwitch = Utils.castView(view, R.id.settings_auto_play_next_switch, "field 'mAutoPlayNextSwitch'", SwitchCompat.class);
        autoPlayNextSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onAutoPlayNextClicked();
            }
        });
        // Like the push switch, this switch is driven by clicks, and its handler receives no
        // checked value.
        view = Utils.findRequiredView(source, R.id.settings_secondscreen_switch, "field 'mSecondScreenSwitch' and method 'onMicrophoneChecked'");
        target.mSecondScreenSwitch = Utils.castView(view, R.id.settings_secondscreen_switch, "field 'mSecondScreenSwitch'", SwitchCompat.class);
        secondScreenSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onMicrophoneChecked();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_newsletter_switch, "field 'mNewsletterSwitch' and method 'onNewsletterCheckChanged'");
        target.mNewsletterSwitch = Utils.castView(view, R.id.settings_newsletter_switch, "field 'mNewsletterSwitch'", SwitchCompat.class);
        newsletterSwitchView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton source, boolean checked) {
                target.onNewsletterCheckChanged(checked);
            }
        });
        target.mNestedScrollView = Utils.findRequiredViewAsType(
              source, R.id.settings_scrollview, "field 'mNestedScrollView'", NestedScrollView.class);
        target.mButton = Utils.findRequiredViewAsType(source, R.id.banner_button, "field 'mButton'", TextView.class);
        target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.banner_subtitle, "field 'mSubtitle'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.banner_title, "field 'mTitle'", TextView.class);
        // The about-section views from here on are bound only for their click handler and get no
        // target field; the three social-link handlers also receive the clicked view.
        view = Utils.findRequiredView(source, R.id.about_facebook, "method 'onFacebookClicked'");
        facebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onFacebookClicked(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_twitter, "method 'onTwitterClicked'");
        twitterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onTwitterClicked(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_instagram, "method 'onInstagramClicked'");
        instagramView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onInstagramClicked(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_privacy, "method 'onPrivacyButtonClicked'");
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onPrivacyButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.about_legal, "method 'onLegalClicked'");
        legalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onLegalClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.about_typeform, "method 'onFeedbackButtonClicked'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onFeedbackButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.about_review, "method 'onReviewButtonClicked'");
        reviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onReviewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.about_faq, "method 'onFaqButtonClicked'");
        faqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onFaqButtonClicked();
            }
        });
        // The container and the divider are gathered into one list field, so SettingsView reaches
        // both through mNewsletterViews; both ids are required.
        target.mNewsletterViews = Utils.listOf(
              Utils.findRequiredView(source, R.id.settings_newsletter_container, "field 'mNewsletterViews'"), Utils.findRequiredView(source, R.id.settings_newsletter_divider, "field 'mNewsletterViews'"));
    }

    @Override
    public void unbind() {
        SettingsView target = this.target;
        // Calling unbind a second time throws IllegalStateException instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets, so the instance reads as unbound from this point on.
        this.target = null;

        // Nulling every bound field lets the target drop its references to the old view hierarchy.
        target.mPremiumCardView = null;
        target.mAccountContainer = null;
        target.mDoubleSubscriptionWarning = null;
        target.mPushContainer = null;
        target.mPushGeneralSwitch = null;
        target.mLogin = null;
        target.mRegister = null;
        target.mAccountTitle = null;
        target.mFirstName = null;
        target.mLastName = null;
        target.mEmailAddress = null;
        target.mLogout = null;
        target.mLoggedOutContainer = null;
        target.mAboutVersionCode = null;
        target.mAutoPlayNextSwitch = null;
        target.mSecondScreenSwitch = null;
        target.mNewsletterSwitch = null;
        target.mNestedScrollView = null;
        target.mButton = null;
        target.mSubtitle = null;
        target.mTitle = null;
        target.mNewsletterViews = null;

        // Listeners are removed through the remembered views because the target fields no longer
        // point at them, and each listener still holds the target.
        pushGeneralSwitchView.setOnClickListener(null);
        pushGeneralSwitchView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        ((TextView) firstNameView).setOnEditorActionListener(null);
        firstNameView = null;
        ((TextView) lastNameView).setOnEditorActionListener(null);
        lastNameView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        autoPlayNextSwitchView.setOnClickListener(null);
        autoPlayNextSwitchView = null;
        secondScreenSwitchView.setOnClickListener(null);
        secondScreenSwitchView = null;
        ((CompoundButton) newsletterSwitchView).setOnCheckedChangeListener(null);
        newsletterSwitchView = null;
        facebookView.setOnClickListener(null);
        facebookView = null;
        twitterView.setOnClickListener(null);
        twitterView = null;
        instagramView.setOnClickListener(null);
        instagramView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        legalView.setOnClickListener(null);
        legalView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        reviewView.setOnClickListener(null);
        reviewView = null;
        faqView.setOnClickListener(null);
        faqView = null;
    }
}
