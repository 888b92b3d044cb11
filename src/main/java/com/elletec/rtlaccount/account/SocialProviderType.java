package com.elletec.rtlaccount.account;

/** The social providers the sign-in service offers, by its provider names. */
public enum SocialProviderType {
    FACEBOOK("facebook"),
    GOOGLE_PLUS("googleplus"),
    LINKEDIN("linkedin");

    private final String providerName;

    SocialProviderType(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderName() {
        return providerName;
    }
}
