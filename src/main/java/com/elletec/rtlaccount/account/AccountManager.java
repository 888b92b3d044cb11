/*
 * Wraps the sign-in SDK's request API for session, profile, token and settings calls. Every call
 * goes through send(), which turns a non-zero error code into an exception and can be muted by a
 * flag; request() wraps send() in an observable that sends only when subscribed. startSession and
 * endSession own the shared state (uid, profile, the token in tokenStore, refreshNeeded) and post
 * LOGGED_IN or LOGGED_OUT on the bus. Callback methods send at once, observable methods on
 * subscription.
 */
package com.elletec.rtlaccount.account;

import android.app.Activity;

import com.elletec.networklayer.PremiumStateListener;
import com.elletec.networklayer.async.Cancellable;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.pojo.rtl.GigyaDatastoreNewsletter;
import com.elletec.networklayer.pojo.rtl.GigyaDatastoreSettings;
import com.elletec.networklayer.pojo.rtl.Profile;
import com.elletec.networklayer.pojo.rtl.RtlToken;
import com.elletec.rtlaccount.account.gigya.GenericGigyaException;
import com.elletec.rtlaccount.account.gigya.GigyaAccountApi;
import com.gigya.socialize.GSAPI;
import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.squareup.otto.Bus;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * The user's session with the sign-in service: logged in or not, the profile, and the signed token
 * that the network layer sends with user requests. Login and logout are posted as
 * {@link AccountEvent} on the account's bus.
 */
public class AccountManager implements GigyaAccountApi {

    /**
     * Shared by loadDatastoreSettings and savePreferences, so both read and write the same
     * datastore records.
     */
    private static final String DATASTORE_TYPE = "settings";

    private final GSAPI gigya;
    /**
     * Receives each newly signed token and null on logout; getToken reads from it.
     */
    private final PremiumStateListener tokenStore;
    private final Bus bus;
    /**
     * Never changed here; only copies are handed out, so edits to preferences cannot reach the
     * defaults.
     */
    private final GigyaDatastoreSettings defaults;
    /**
     * Null means logged out; isLoggedIn and the datastore oid both come from it.
     */
    private String uid;
    private Profile profile;
    private GigyaDatastoreSettings preferences;

    /** Set on login and logout; screens that show account data reload when they find it set. */
    public boolean refreshNeeded;

    public AccountManager(GSAPI gigya, PremiumStateListener tokenStore, Bus bus, GigyaDatastoreSettings defaults) {
        this.gigya = gigya;
        this.defaults = defaults;
        // A copy, so a caller changing the object from getPreferences leaves defaults intact for
        // the reset in endSession.
        this.preferences = copyOf(defaults);
        this.tokenStore = tokenStore;
        this.bus = bus;
    }

    public boolean isLoggedIn() {
        return uid != null;
    }

    public String getUid() {
        return uid;
    }

    public String getAccountId() {
        return uid;
    }

    public Profile getProfile() {
        return profile;
    }

    public String getEmail() {
        return profile == null ? null : profile.email;
    }

    public String getUsername() {
        if (profile == null) return null;
        // Falls back to the e-mail when there is no first name; both may be null.
        return profile.firstName == null ? profile.email : profile.firstName;
    }

    /**
     * Sends at once; the returned Cancellable only keeps the callback from running, the request
     * itself still goes out.
     */
    public Cancellable login(String username, String password, ResultCallback<Void> callback) {
        GSObject params = new GSObject();
        params.put("loginID", username);
        params.put("password", password);
        return send("accounts.login", params, new ResultCallback<GSObject>() {
            @Override
            public void onSuccess(GSObject data) {
                // startSession runs first, so when the callback fires the uid, profile and token
                // are already set.
                startSession(data);
                callback.onSuccess(null);
            }

            @Override
            public void onError(Throwable t) {
                callback.onError(t);
            }
        });
    }

    /** Answers true when no account uses the login id. */
    public Cancellable checkLoginId(String loginId, ResultCallback<Boolean> callback) {
        GSObject params = new GSObject();
        params.put("loginID", loginId);
        return send("accounts.isAvailableLoginID", params, new ResultCallback<GSObject>() {
            @Override
            public void onSuccess(GSObject data) {
                // A missing isAvailable flag counts as not available.
                callback.onSuccess(data.getBool("isAvailable", false));
            }

            @Override
            public void onError(Throwable t) {
                callback.onError(t);
            }
        });
    }

    @Override
    public Cancellable checkEmailAvailability(String email, ResultCallback<Boolean> callback) {
        // Login ids are e-mail addresses here, so this is the same check.
        return checkLoginId(email, callback);
    }

    /** Picks up a session the sign-in service still holds, e.g. from before a restart. */
    public void restoreSession() {
        send("accounts.getAccountInfo", null, new ResultCallback<GSObject>() {
            @Override
            public void onSuccess(GSObject data) {
                // Skipped when a login already started a session in the meantime, so LOGGED_IN is
                // not posted twice.
                if (!isLoggedIn()) startSession(data);
            }

            @Override
            public void onError(Throwable t) {
                // No session: stay logged out.
            }
        });
    }

    public void logout() {
        // The server's answer to logout is ignored; the local session ends at once whatever it
        // replies.
        gigya.sendRequest("accounts.logout", null, (method, response, context) -> { }, null);
        endSession();
    }

    public Observable<GigyaDatastoreSettings> loadDatastoreSettings() {
        GSObject params = new GSObject();
        params.put("type", DATASTORE_TYPE);
        params.put("oid", uid);
        // Runs on subscription; each field missing from data falls back to its default, and the
        // result replaces preferences as a side effect.
        return request("ds.get", params).map(response -> {
            GSObject data = response.getObject("data", new GSObject());
            GigyaDatastoreSettings settings = new GigyaDatastoreSettings();
            settings.autoplayEnabled = data.getBool("autoplayEnabled", defaults.autoplayEnabled);
            settings.recommendationsEnabled = data.getBool("recommendationsEnabled", defaults.recommendationsEnabled);
            settings.JouwTVName = data.getString("JouwTVName", defaults.JouwTVName);
            preferences = settings;
            return settings;
        });
    }

    /** The current token while it is valid, otherwise a freshly signed one. */
    public Observable<RtlToken> getToken() {
        RtlToken token = tokenStore.getRtlToken();
        // The stored token is checked when getToken is called, not when the observable is
        // subscribed; an invalid or missing token defers to refreshToken.
        if (token != null && token.isValid()) return Observable.just(token);
        return refreshToken();
    }

    public Observable<RtlToken> refreshToken() {
        // The fresh token is stored before it is emitted, so later getToken calls can find it in
        // tokenStore.
        return request("accounts.getAccountInfo", null).map(data -> {
            RtlToken token = tokenFrom(data);
            tokenStore.setToken(token);
            return token;
        });
    }

    public void refreshToken(ResultCallback<RtlToken> callback) {
        // The subscription is not kept, so this form cannot be cancelled.
        refreshToken().subscribe(callback::onSuccess, callback::onError);
    }

    /** Signs in through a social provider ("facebook", "googleplus", "linkedin"). */
    public Observable<SocialLoginData> socialLogin(Activity activity, String provider) {
        GSObject params = new GSObject();
        params.put("provider", provider);
        return request("socialize.login", params).map(SocialLoginData::new);
    }

    /** Completes a social registration: the pending account gets its profile and becomes registered. */
    public Observable<SocialLoginData> socialLoginWithToken(String regToken, String provider, String email) {
        GSObject params = new GSObject();
        params.put("regToken", regToken);
        params.put("provider", provider);
        params.put("email", email);
        return request("accounts.finalizeRegistration", params).map(SocialLoginData::new);
    }

    /** Links the pending social login to the site account with this e-mail (its owner proved it with the password). */
    public Observable<SocialLoginData> socialLoginWithActivityToken(Activity activity, String email, String token) {
        GSObject params = new GSObject();
        params.put("loginID", email);
        params.put("password", token);
        return request("accounts.linkAccounts", params).map(SocialLoginData::new);
    }

    public Observable<SocialLoginData> socialLoginWithProvider(String token, SocialProviderType type) {
        GSObject params = new GSObject();
        params.put("provider", type.getProviderName());
        params.put("providerToken", token);
        return request("socialize.login", params).map(SocialLoginData::new);
    }

    /** Starts the session of a social login once the sign-in service confirmed it. */
    public Cancellable fetchRtlToken(String loginToken, ResultCallback<RtlToken> callback) {
        return send("accounts.getAccountInfo", null, new ResultCallback<GSObject>() {
            @Override
            public void onSuccess(GSObject data) {
                // Starts the session from the account info, so the callback receives the token
                // startSession just stored.
                startSession(data);
                callback.onSuccess(tokenStore.getRtlToken());
            }

            @Override
            public void onError(Throwable t) {
                callback.onError(t);
            }
        });
    }

    public Cancellable resetPassword(String email, ResultCallback<Void> callback) {
        GSObject params = new GSObject();
        params.put("loginID", email);
        return send("accounts.resetPassword", params, new ResultCallback<GSObject>() {
            @Override
            public void onSuccess(GSObject data) {
                callback.onSuccess(null);
            }

            @Override
            public void onError(Throwable t) {
                callback.onError(t);
            }
        });
    }

    /** Registers an account and starts its session. */
    public Cancellable register(String email, String password, Profile details, boolean newsletter, ResultCallback<Void> callback) {
        GSObject profile = new GSObject();
        profile.put("firstName", details.firstName);
        profile.put("lastName", details.lastName);
        profile.put("gender", details.gender);
        profile.put("birthYear", details.birthYear);
        profile.put("birthMonth", details.birthMonth);
        profile.put("birthDay", details.birthDay);
        GSObject data = new GSObject();
        data.put("newsletter", newsletter);
        GSObject params = new GSObject();
        params.put("loginID", email);
        params.put("password", password);
        params.put("profile", profile);
        params.put("data", data);
        return send("accounts.register", params, new ResultCallback<GSObject>() {
            @Override
            public void onSuccess(GSObject result) {
                // Registration does not start the session itself: on success, login runs with the
                // same credentials, starts the session and then calls the callback.
                login(email, password, callback);
            }

            @Override
            public void onError(Throwable t) {
                callback.onError(t);
            }
        });
    }

    /**
     * The uid parameter, not the field, names the account to change.
     */
    public void updateProfile(String uid, Profile changes, ResultCallback<Void> callback) {
        GSObject gsProfile = new GSObject();
        gsProfile.put("firstName", changes.firstName);
        gsProfile.put("lastName", changes.lastName);
        // Gender goes out only when set, and the three birth fields only together when birthYear
        // is above 0.
        if (changes.gender != null) gsProfile.put("gender", changes.gender);
        if (changes.birthYear > 0) {
            gsProfile.put("birthYear", changes.birthYear);
            gsProfile.put("birthMonth", changes.birthMonth);
            gsProfile.put("birthDay", changes.birthDay);
        }
        GSObject params = new GSObject();
        params.put("UID", uid);
        params.put("profile", gsProfile);
        send("accounts.setAccountInfo", params, new ResultCallback<GSObject>() {
            @Override
            public void onSuccess(GSObject data) {
                // Only the names are mirrored into the local profile; this needs a session, since
                // profile is null after logout.
                profile.firstName = changes.firstName;
                profile.lastName = changes.lastName;
                callback.onSuccess(null);
            }

            @Override
            public void onError(Throwable t) {
                callback.onError(t);
            }
        });
    }

    /** The account's newsletter subscription; null when it never had one. */
    public Observable<GigyaDatastoreNewsletter> getNewsletter() {
        return request("accounts.getAccountInfo", null).map(data -> {
            // A missing data object becomes an empty one; a missing newsletter entry maps to null.
            GSObject stored = data.getObject("data", new GSObject()).getObject("newsletter", null);
            if (stored == null) return null;
            GigyaDatastoreNewsletter newsletter = new GigyaDatastoreNewsletter();
            newsletter.enddate = stored.getString("enddate", null);
            return newsletter;
        });
    }

    public Observable<GigyaDatastoreNewsletter> setNewsletter(boolean subscribed) {
        GigyaDatastoreNewsletter newsletter = new GigyaDatastoreNewsletter();
        // Unsubscribing sets enddate to startdate; subscribing keeps whatever enddate a new object
        // starts with.
        if (!subscribed) newsletter.enddate = newsletter.startdate;
        GSObject stored = new GSObject();
        stored.put("name", newsletter.name);
        stored.put("startdate", newsletter.startdate);
        stored.put("enddate", newsletter.enddate);
        GSObject data = new GSObject();
        data.put("newsletter", stored);
        GSObject params = new GSObject();
        params.put("data", data);
        // Emits the local newsletter object; nothing from the server's answer is read.
        return request("accounts.setAccountInfo", params).map(response -> newsletter);
    }

    /** The account's settings as last loaded or saved (the defaults before that). */
    public GigyaDatastoreSettings getPreferences() {
        return preferences;
    }

    public Observable<GigyaDatastoreSettings> savePreferences(GigyaDatastoreSettings settings) {
        GSObject data = new GSObject();
        data.put("autoplayEnabled", settings.autoplayEnabled);
        data.put("recommendationsEnabled", settings.recommendationsEnabled);
        data.put("JouwTVName", settings.JouwTVName);
        GSObject params = new GSObject();
        params.put("type", DATASTORE_TYPE);
        params.put("oid", uid);
        params.put("data", data);
        // preferences is replaced only after the store succeeds; a failed store leaves the old
        // value.
        return request("ds.store", params).map(response -> preferences = settings);
    }

    private void startSession(GSObject data) {
        // The answer's UID decides isLoggedIn; profile fields missing from the answer stay null.
        uid = data.getString("UID", null);
        GSObject gsProfile = data.getObject("profile", new GSObject());
        profile = new Profile();
        profile.email = gsProfile.getString("email", null);
        profile.firstName = gsProfile.getString("firstName", null);
        profile.lastName = gsProfile.getString("lastName", null);
        // The token is stored and refreshNeeded set before the event is posted, so bus subscribers
        // already see the new session.
        tokenStore.setToken(tokenFrom(data));
        refreshNeeded = true;
        bus.post(AccountEvent.LOGGED_IN);
    }

    private void endSession() {
        // Does nothing when already logged out, so repeated logouts post LOGGED_OUT only once.
        if (!isLoggedIn()) return;
        uid = null;
        profile = null;
        tokenStore.setToken(null);
        preferences = copyOf(defaults);
        refreshNeeded = true;
        bus.post(AccountEvent.LOGGED_OUT);
    }

    private static GigyaDatastoreSettings copyOf(GigyaDatastoreSettings source) {
        GigyaDatastoreSettings copy = new GigyaDatastoreSettings();
        copy.autoplayEnabled = source.autoplayEnabled;
        copy.recommendationsEnabled = source.recommendationsEnabled;
        copy.JouwTVName = source.JouwTVName;
        return copy;
    }

    private static RtlToken tokenFrom(GSObject data) {
        // A missing signatureTimestamp becomes "0", the epoch; the value is in seconds, so "120"
        // gives 120000 ms, and a non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        long seconds = Long.parseLong(data.getString("signatureTimestamp", "0"));
        return new RtlToken(data.getString("UID", null), data.getString("UIDSignature", null),
                new Date(TimeUnit.SECONDS.toMillis(seconds)));
    }

    private Observable<GSObject> request(String method, GSObject params) {
        // Each subscription sends its own request; the Cancellable from send is dropped, so
        // unsubscribing never sets its cancelled flag.
        return Observable.create(subscriber -> send(method, params, new ResultCallback<GSObject>() {
            @Override
            public void onSuccess(GSObject data) {
                subscriber.onNext(data);
                subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable t) {
                subscriber.onError(t);
            }
        }));
    }

    /** Sends one request; a non-zero error code reaches the callback as GenericGigyaException. */
    private Cancellable send(String method, GSObject params, ResultCallback<GSObject> callback) {
        // A one-element array lets the lambdas share a mutable flag; once set, the answer is
        // dropped and neither callback method runs, though the request has already gone out.
        boolean[] cancelled = new boolean[1];
        gigya.sendRequest(method, params, (m, response, context) -> {
            if (cancelled[0]) return;
            if (response.getErrorCode() == 0) {
                callback.onSuccess(response.getData());
            } else {
                callback.onError(GenericGigyaException.fromResponse(response));
            }
        }, null);
        return () -> cancelled[0] = true;
    }
}
