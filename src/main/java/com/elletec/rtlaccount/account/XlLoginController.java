/*
 * Runs the login flows and chains the follow-up requests that each one needs. A credentials login
 * goes through the account login, then the datastore settings load, then the program list load.
 * Social logins first produce SocialLoginData; when that data marks a known account, they then
 * fetch a token, the settings and the programs. Each flow builds one CancellableRequest, hands it
 * to every ChainStep and returns what attach gives back, so the caller holds a single Cancellable.
 * A failed program load never reaches onError: it is folded into a result delivered through
 * onSuccess, while earlier failures go to the caller's onError.
 */
package com.elletec.rtlaccount.account;

import android.app.Activity;

import com.elletec.networklayer.async.CallbackChain;
import com.elletec.networklayer.async.Cancellable;
import com.elletec.networklayer.async.CancellableRequest;
import com.elletec.networklayer.async.ChainStep;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.subscription.CallbackSubscription;
import com.elletec.networklayer.pojo.rtl.GigyaDatastoreSettings;
import com.elletec.networklayer.pojo.rtl.ProgramAbstract;
import com.elletec.networklayer.pojo.rtl.RtlToken;
import com.elletec.rtlaccount.account.gigya.GenericGigyaException;

import java.util.List;

public class XlLoginController {

    private final AccountManager accountService;
    private final ProgramListRepository programRepository;

    public XlLoginController(
            AccountManager accountService, ProgramListRepository programRepository) {
        this.accountService = accountService;
        this.programRepository = programRepository;
    }

    /**
     * Logs in with a username and password and delivers a LoginResult holding the datastore
     * settings. Errors from the login or the settings load arrive at onError, except error code
     * 403042, which first triggers a login-id check on the username.
     */
    public Cancellable loginWithCredentials(final String username, final String password,
                                            final ResultCallback<LoginResult> callback) {
        // The same request is handed to every ChainStep below and then wraps the login call
        // through attach, so the returned Cancellable covers the whole sequence.
        CancellableRequest request = new CancellableRequest();
        return request.attach(
                accountService.login(username, password,
                        CallbackChain.link(
                                new ChainStep<Void, GigyaDatastoreSettings>(request) {
                                    // Runs once the login succeeds; the login yields no value, so
                                    // this step takes a Void input, starts the settings load and
                                    // passes its result on to next.
                                    @Override
                                    public Cancellable execute(
                                            Void data, ResultCallback<GigyaDatastoreSettings> next) {

                                        return new CallbackSubscription<>(
                                                accountService.loadDatastoreSettings(),
                                                next);
                                    }
                                },
                                CallbackChain.link(
                                        new ChainStep<GigyaDatastoreSettings, LoginResult>(request) {
                                            // Receives the settings and loads the programs; the
                                            // settings are copied into the LoginResult on both the
                                            // success path and the error path.
                                            @Override
                                            public Cancellable execute(final GigyaDatastoreSettings settings,
                                                                       final ResultCallback<LoginResult> next) {
                                                return programRepository.loadPrograms(
                                                        new ResultCallback<List<ProgramAbstract>>() {
                                                            @Override
                                                            public void onSuccess(List<ProgramAbstract> value) {
                                                                // The LoginResult is built from whether fewer than
                                                                // three programs came back: two programs give true,
                                                                // three or more give false.
                                                                LoginResult loginResult =
                                                                        new LoginResult(value.size() < 3);
                                                                loginResult.datastoreSettings = settings;
                                                                next.onSuccess(loginResult);
                                                            }

                                                            @Override
                                                            public void onError(Throwable throwable) {
                                                                // A failed program load still ends in
                                                                // next.onSuccess, with a LoginResult built from the
                                                                // throwable, so the caller's onSuccess has to handle
                                                                // it.
                                                                LoginResult loginResult =
                                                                        new LoginResult(throwable);
                                                                loginResult.datastoreSettings = settings;
                                                                next.onSuccess(loginResult);
                                                            }
                                                        });
                                            }
                                        },
                                        new ResultCallback<LoginResult>() {
                                            @Override
                                            public void onSuccess(LoginResult value) {
                                                callback.onSuccess(value);
                                            }

                                            @Override
                                            public void onError(final Throwable exception) {
                                                // Only the account layer's generic exception with
                                                // error code 403042 triggers a lookup of the
                                                // username; any other error is passed through
                                                // unchanged.
                                                if (exception instanceof GenericGigyaException
                                                        && ((GenericGigyaException) exception).getErrorCode()
                                                            == 403042) {
                                                    accountService.checkLoginId(username,
                                                            new ResultCallback<Boolean>() {
                                                                @Override
                                                                public void onSuccess(Boolean value) {
                                                                    // A non-null answer becomes a LoginResultException
                                                                    // with fromSocial false and requiresConfirmation set
                                                                    // to the negated answer, so true gives
                                                                    // requiresConfirmation false; a null answer passes
                                                                    // on the original login exception instead.
                                                                    if (value != null) {
                                                                        callback.onError(
                                                                                new LoginResultException(
                                                                                        !value,
                                                                                        false));
                                                                    } else {
                                                                        callback.onError(exception);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(Throwable t) {
                                                                    // A failure of the check itself replaces the
                                                                    // original login error.
                                                                    callback.onError(t);
                                                                }
                                                            });
                                                } else {
                                                    callback.onError(exception);
                                                }
                                            }
                                        }))));
    }

    /**
     * Starts a social login through the given Activity and connectedSdkId, then hands the
     * resulting data to handleLoginData.
     */
    public Cancellable loginWithActivity(Activity activity, String connectedSdkId,
                                         final ResultCallback<SocialLoginResult> callback) {
        CancellableRequest request = new CancellableRequest();
        // The social login source is wrapped in a CallbackSubscription whose callback is the
        // chain, so its SocialLoginData becomes the step's input.
        return request.attach(new CallbackSubscription<>(
                accountService.socialLogin(activity, connectedSdkId),
                CallbackChain.link(
                        new ChainStep<SocialLoginData, SocialLoginResult>(request) {
                            @Override
                            public Cancellable execute(SocialLoginData data,
                                                       ResultCallback<SocialLoginResult> next) {
                                return handleLoginData(data, next);
                            }
                        },
                        callback)));
    }

    /**
     * Same flow as loginWithActivity, but the social login starts from an existing token, its type
     * and an email.
     */
    public Cancellable loginWithSocialToken(String token, String type, String email,
                                            final ResultCallback<SocialLoginResult> callback) {
        CancellableRequest request = new CancellableRequest();
        return request.attach(new CallbackSubscription<>(
                accountService.socialLoginWithToken(token, type, email),
                CallbackChain.link(
                        new ChainStep<SocialLoginData, SocialLoginResult>(request) {
                            @Override
                            public Cancellable execute(SocialLoginData data,
                                                       ResultCallback<SocialLoginResult> next) {
                                return handleLoginData(data, next);
                            }
                        },
                        callback)));
    }

    /**
     * Same flow again, with the login started from the Activity together with an email and a
     * token.
     */
    public Cancellable loginWithActivityToken(Activity activity, String email, String token,
                                              final ResultCallback<SocialLoginResult> callback) {
        CancellableRequest request = new CancellableRequest();

        return request.attach(new CallbackSubscription<>(
                accountService.socialLoginWithActivityToken(activity, email, token),
                CallbackChain.link(
                        new ChainStep<SocialLoginData, SocialLoginResult>(request) {
                            @Override
                            public Cancellable execute(SocialLoginData data,
                                                       ResultCallback<SocialLoginResult> next) {
                                return handleLoginData(data, next);
                            }
                        },
                        callback)));
    }

    /**
     * Logs in with a provider token and, unlike the other social flows, always goes on to fetch
     * the token, settings and programs.
     */
    public Cancellable loginWithSocialProvider(String token, final SocialProviderType type,
                                               final ResultCallback<SocialLoginResult> callback) {
        CancellableRequest request = new CancellableRequest();
        return request.attach(new CallbackSubscription<>(
                accountService.socialLoginWithProvider(token, type),
                CallbackChain.link(
                        new ChainStep<SocialLoginData, SocialLoginResult>(request) {
                            @Override
                            public Cancellable execute(SocialLoginData data,
                                                       ResultCallback<SocialLoginResult> next) {
                                SocialLoginResult result = new SocialLoginResult(data);
                                // Overrides the status the constructor derived from the data, so
                                // this flow reports LOGIN_SUCCEED even for data that would count
                                // as a new account.
                                result.setStatus(SocialLoginResult.LoginStatus.LOGIN_SUCCEED);
                                return fetchSettingsAndPrograms(data, result, next);
                            }
                        },
                        callback)));
    }

    /**
     * Processes social login data and acts accordingly based on passed information.
     * Whether we should fetch programs or not for a user.
     *
     * @param data data from the social login
     * @param callback callback function to pass all data
     */
    private Cancellable handleLoginData(
            SocialLoginData data, ResultCallback<SocialLoginResult> callback) {
        SocialLoginResult result = new SocialLoginResult(data);

        // Only a LOGIN_SUCCEED status, as derived in the SocialLoginResult constructor, leads to
        // the follow-up fetches and their Cancellable.
        if (result.getStatus() == SocialLoginResult.LoginStatus.LOGIN_SUCCEED) {
            return fetchSettingsAndPrograms(data, result, callback);
        } else {
            // A new account is delivered at once, before this method returns, and there is no
            // follow-up work to cancel, so null is returned.
            callback.onSuccess(result);
        }
        return null;
    }

    /**
     * Support function to fetch the Gigya datastore settings and then the program list.
     *
     * @param data data from the social login
     * @param result actual social login result
     * @param callback callback function to pass all data
     */
    private Cancellable fetchSettingsAndPrograms(SocialLoginData data, final SocialLoginResult result,
                                                 final ResultCallback<SocialLoginResult> callback) {
        // A separate CancellableRequest covers this nested chain; the token fetch comes first,
        // keyed by the login token from the social data.
        CancellableRequest request = new CancellableRequest();
        return request.attach(
                accountService.fetchRtlToken(data.loginToken,
                        CallbackChain.link(
                                new ChainStep<RtlToken, GigyaDatastoreSettings>(request) {
                                    // Once the token fetch succeeds, starts the settings load and
                                    // passes its result on to next.
                                    @Override
                                    public Cancellable execute(
                                            RtlToken data, ResultCallback<GigyaDatastoreSettings> next) {
                                        return new CallbackSubscription<>(
                                                accountService.loadDatastoreSettings(),
                                                next);
                                    }
                                },
                                CallbackChain.link(
                                        new ChainStep<GigyaDatastoreSettings, SocialLoginResult>(request) {
                                            @Override
                                            public Cancellable execute(final GigyaDatastoreSettings settings,
                                                                       final ResultCallback<SocialLoginResult> next) {
                                                // The settings are stored on the shared result
                                                // before the program load, so they are present
                                                // whether that load succeeds or fails.
                                                result.datastoreSettings = settings;
                                                return programRepository.loadPrograms(
                                                        new ResultCallback<List<ProgramAbstract>>() {
                                                            @Override
                                                            public void onSuccess(List<ProgramAbstract> value) {
                                                                // success is true only when fewer than three
                                                                // programs came back: two give true, three or more
                                                                // give false.
                                                                result.setSuccess(value.size() < 3);
                                                                next.onSuccess(result);
                                                            }

                                                            @Override
                                                            public void onError(Throwable throwable) {
                                                                // A failed program load is recorded as the result's
                                                                // error and success stays unset, so hasResult() is
                                                                // false; the result still goes out through
                                                                // onSuccess.
                                                                result.setError(throwable);
                                                                next.onSuccess(result);
                                                            }
                                                        });
                                            }
                                        },
                                        callback))));
    }

    /**
     * Error that loginWithCredentials passes to onError after the login-id check. Being a
     * non-static inner class, each instance is bound to a controller instance, and its
     * package-private constructor limits creation to this package.
     */
    public class LoginResultException extends Exception {

        public boolean requiresConfirmation;
        public boolean fromSocial;

        LoginResultException(boolean requiresConfirmation, boolean fromSocial) {
            this.requiresConfirmation = requiresConfirmation;
            this.fromSocial = fromSocial;
        }
    }
}
