package com.elletec.rtlaccount.account;

import com.elletec.networklayer.pojo.rtl.Profile;
import com.gigya.socialize.GSObject;

/**
 * What the sign-in service answers to a social login: the account (registered or still pending
 * its registration, then with a registration token) and the profile the provider shared.
 */
public class SocialLoginData {

    public String uid;
    public String email;
    public Profile profile;
    public boolean isRegistered;
    public String loginToken;
    public String regToken;
    public String provider;

    public SocialLoginData(GSObject data) {
        uid = data.getString("UID", null);
        regToken = data.getString("regToken", null);
        loginToken = data.getString("UIDSignature", null);
        isRegistered = data.getBool("isRegistered", false);
        provider = data.getString("provider", null);
        GSObject gsProfile = data.getObject("profile", null);
        if (gsProfile != null) {
            profile = new Profile();
            profile.email = gsProfile.getString("email", null);
            profile.firstName = gsProfile.getString("firstName", null);
            profile.lastName = gsProfile.getString("lastName", null);
            email = profile.email;
        }
    }

    public String getLoginId() {
        return email;
    }
}
