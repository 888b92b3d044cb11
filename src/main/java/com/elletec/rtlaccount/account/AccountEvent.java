/*
 * Names the two login-state events; setSource stores a source on the shared enum constant.
 */
package com.elletec.rtlaccount.account;

public enum AccountEvent {

    LOGGED_IN,
    LOGGED_OUT;

    private String source;

    public AccountEvent setSource(String source) {
        this.source = source;
        return this;
    }
}
