/*
 * Stand-in for Gigya's GSAPI (the sign-in service is not rebuilt): a service in this process that
 * keeps its accounts, the signed-in session and the datastore in memory and answers requests
 * asynchronously on the main thread. Methods: accounts.register, accounts.login, accounts.logout,
 * accounts.isAvailableLoginID, accounts.getAccountInfo, accounts.setAccountInfo, ds.get, ds.store,
 * accounts.resetPassword (records the reset mail it would send), socialize.login (a provider's
 * sign-in: the user signed in at the provider is set with signInAtProvider, as the provider's own
 * page is not rebuilt), accounts.finalizeRegistration and accounts.linkAccounts.
 * Signatures are made with SITE_SECRET, which the content-server stand-in uses to check them.
 */
package com.gigya.socialize;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class GSAPI {
    public static final String SITE_SECRET = "stand-in-site-secret";
    public static final int INVALID_LOGIN_OR_PASSWORD = 403042;
    public static final int NOT_LOGGED_IN = 403005;
    public static final int LOGIN_ID_EXISTS = 400003;
    public static final int MISSING_PARAMETER = 400002;
    public static final int ACCOUNT_PENDING_REGISTRATION = 206001;
    public static final int LOGIN_IDENTIFIER_EXISTS = 403043;
    public static final int UNKNOWN_USER = 403047;

    private static final GSAPI instance = new GSAPI();

    private static class Account {
        String uid;
        String password;
        GSObject profile = new GSObject();
        GSObject data = new GSObject();
        final Map<String, String> providers = new HashMap<>();
    }

    /**
     * Accounts, the signed-in session and the datastore live only in these in-memory maps, so they
     * are gone when the process ends, unlike the service, which keeps them on its servers.
     */
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, GSObject> datastore = new HashMap<>();
    private Account session;
    private Account pending;
    private String pendingProvider;
    private final Map<String, GSObject> providerUsers = new HashMap<>();
    private final java.util.List<String> resetMails = new java.util.ArrayList<>();
    private String apiKey;

    public static GSAPI getInstance() {
        return instance;
    }

    /**
     * The context and domain are ignored in this stub, while Gigya's SDK sends its requests to the
     * given domain.
     */
    public void initialize(Context context, String apiKey, String domain) {
        this.apiKey = apiKey;
    }

    /** The user signed in at a provider's page on this device: id, email, firstName, lastName. */
    public synchronized void signInAtProvider(String provider, String id, String email, String firstName, String lastName) {
        GSObject user = new GSObject();
        user.put("id", id);
        user.put("email", email);
        user.put("firstName", firstName);
        user.put("lastName", lastName);
        providerUsers.put(provider, user);
    }

    /** The addresses a password-reset mail was sent to. */
    public synchronized java.util.List<String> getSentResetMails() {
        return new java.util.ArrayList<>(resetMails);
    }

    /**
     * Unlike Gigya's SDK, which sends the request over the network, this stub answers it at once
     * on the calling thread and only posts the listener call to the main thread.
     */
    public void sendRequest(String method, GSObject params, GSResponseListener listener, Object context) {
        GSResponse response = handle(method, params == null ? new GSObject() : params);
        new Handler(Looper.getMainLooper()).post(() -> listener.onGSResponse(method, response, context));
    }

    private synchronized GSResponse handle(String method, GSObject params) {
        if (apiKey == null) return error(MISSING_PARAMETER, "apiKey");
        String loginId = params.getString("loginID", params.getString("email", null));
        switch (method) {
            case "accounts.register": {
                String password = params.getString("password", null);
                if (loginId == null || password == null) return error(MISSING_PARAMETER, "loginID/password");
                if (accounts.containsKey(loginId)) return error(LOGIN_ID_EXISTS, "Login identifier exists");
                Account account = new Account();
                account.uid = "uid" + (accounts.size() + 1);
                account.password = password;
                account.profile.put("email", loginId);
                account.profile.putAll(params.getObject("profile", new GSObject()));
                account.data.putAll(params.getObject("data", new GSObject()));
                accounts.put(loginId, account);
                return accountInfo(account);
            }
            case "accounts.login": {
                Account account = accounts.get(loginId);
                if (account == null || account.password == null || !account.password.equals(params.getString("password", null))) {
                    return error(INVALID_LOGIN_OR_PASSWORD, "Invalid LoginID");
                }
                session = account;
                return accountInfo(account);
            }
            case "accounts.logout":
                session = null;
                return new GSResponse(0, "OK", new GSObject());
            case "accounts.isAvailableLoginID": {
                GSObject data = new GSObject();
                data.put("isAvailable", !accounts.containsKey(loginId));
                return new GSResponse(0, "OK", data);
            }
            case "accounts.resetPassword":
                if (!accounts.containsKey(loginId)) return error(UNKNOWN_USER, "Unknown user");
                resetMails.add(loginId);
                return new GSResponse(0, "OK", new GSObject());
            case "socialize.login": {
                String provider = params.getString("provider", null);
                GSObject user = providerUsers.get(provider);
                if (user == null) return error(MISSING_PARAMETER, "Not signed in at " + provider);
                String providerId = provider + "/" + user.getString("id", null);
                for (Account account : accounts.values()) {
                    if (providerId.equals(account.providers.get(provider))) {
                        session = account;
                        return socialInfo(account, provider, true);
                    }
                }
                pending = new Account();
                pending.uid = "uid" + (accounts.size() + 1);
                pending.profile.put("email", user.getString("email", null));
                pending.profile.put("firstName", user.getString("firstName", null));
                pending.profile.put("lastName", user.getString("lastName", null));
                pending.providers.put(provider, providerId);
                pendingProvider = provider;
                if (accounts.containsKey(user.getString("email", null))) {
                    GSResponse response = error(LOGIN_IDENTIFIER_EXISTS, "Login identifier exists");
                    response.getData().putAll(socialInfo(pending, provider, false).getData());
                    return response;
                }
                return socialInfo(pending, provider, false);
            }
            case "accounts.finalizeRegistration": {
                if (pending == null || !pending.uid.equals(params.getString("regToken", null))) {
                    return error(MISSING_PARAMETER, "regToken");
                }
                String email = pending.profile.getString("email", null);
                if (accounts.containsKey(email)) return error(LOGIN_ID_EXISTS, "Login identifier exists");
                accounts.put(email, pending);
                session = pending;
                pending = null;
                return socialInfo(session, pendingProvider, true);
            }
            case "accounts.linkAccounts": {
                Account account = accounts.get(loginId);
                if (pending == null) return error(MISSING_PARAMETER, "regToken");
                if (account == null || account.password == null || !account.password.equals(params.getString("password", null))) {
                    return error(INVALID_LOGIN_OR_PASSWORD, "Invalid LoginID");
                }
                account.providers.putAll(pending.providers);
                pending = null;
                session = account;
                return socialInfo(account, pendingProvider, true);
            }
            case "accounts.getAccountInfo":
                return session == null ? error(NOT_LOGGED_IN, "Not logged in") : accountInfo(session);
            case "accounts.setAccountInfo":
                if (session == null) return error(NOT_LOGGED_IN, "Not logged in");
                session.profile.putAll(params.getObject("profile", new GSObject()));
                session.data.putAll(params.getObject("data", new GSObject()));
                return accountInfo(session);
            case "ds.get":
            case "ds.store": {
                if (session == null) return error(NOT_LOGGED_IN, "Not logged in");
                String key = session.uid + "/" + params.getString("type", "") + "/" + params.getString("oid", "");
                if (method.equals("ds.store")) {
                    GSObject stored = datastore.containsKey(key) ? datastore.get(key) : new GSObject();
                    stored.putAll(params.getObject("data", new GSObject()));
                    datastore.put(key, stored);
                }
                GSObject data = new GSObject();
                data.put("data", datastore.containsKey(key) ? datastore.get(key) : new GSObject());
                return new GSResponse(0, "OK", data);
            }
            default:
                return error(MISSING_PARAMETER, "Unknown method " + method);
        }
    }

    private static GSResponse accountInfo(Account account) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        GSObject data = new GSObject();
        data.put("UID", account.uid);
        data.put("UIDSignature", SigUtils.calcSignature(timestamp + "_" + account.uid, SITE_SECRET));
        data.put("signatureTimestamp", timestamp);
        data.put("profile", account.profile);
        data.put("data", account.data);
        return new GSResponse(0, "OK", data);
    }

    private static GSResponse socialInfo(Account account, String provider, boolean registered) {
        GSResponse response = accountInfo(account);
        response.getData().put("isRegistered", registered);
        response.getData().put("provider", provider);
        if (!registered) response.getData().put("regToken", account.uid);
        return response;
    }

    private static GSResponse error(int code, String message) {
        return new GSResponse(code, message, new GSObject());
    }
}
