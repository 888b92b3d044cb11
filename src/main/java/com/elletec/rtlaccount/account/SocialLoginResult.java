/*
 * Wraps the data from a social login with a status computed from it, plus an optional success
 * flag, error and datastore settings that later steps fill in.
 */
package com.elletec.rtlaccount.account;

import android.text.TextUtils;

import com.elletec.networklayer.pojo.rtl.GigyaDatastoreSettings;

/**
 * Resulting class after a social login action
 */
public class SocialLoginResult {

    public GigyaDatastoreSettings datastoreSettings;
    public SocialLoginData loginData;

    private LoginStatus status;
    private Boolean success;
    private Throwable error;

    public SocialLoginResult(SocialLoginData data) {
        this.loginData = data;

        // LOGIN_SUCCEED needs a non-empty uid and email, a profile and isRegistered set; missing
        // any one gives IS_NEW_ACCOUNT. data must not be null.
        if (!TextUtils.isEmpty(data.uid) && data.profile != null && !TextUtils.isEmpty(data.email) && data.isRegistered) {
            status = LoginStatus.LOGIN_SUCCEED;
        } else {
            status = LoginStatus.IS_NEW_ACCOUNT;
        }
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * success stays null until setSuccess is called; isSuccess reads null as false, and hasResult
     * tells the two cases apart.
     */
    public boolean isSuccess() {
        return success != null ? success : false;
    }

    public boolean hasResult() {
        return success != null;
    }

    public LoginStatus getStatus() {
        return status;
    }

    public void setStatus(LoginStatus status) {
        this.status = status;
    }

    public String getLoginId() {
        return loginData.getLoginId();
    }

    public Throwable getError() {
        return error;
    }

    public enum LoginStatus {
        LOGIN_SUCCEED,
        IS_NEW_ACCOUNT
    }
}
