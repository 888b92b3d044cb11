/*
 * Holds the token and user id returned on registration. Both are set once in the constructor and
 * never change.
 */
package com.elletec.networklayer.pojo.rtl;

public class RegisterResponse
{

    private final String mToken;

    private final String mUid;

    public RegisterResponse(String token, String uid)
    {
        mToken = token;
        mUid = uid;
    }

    public String getToken()
    {
        return mToken;
    }

    public String getUid()
    {
        return mUid;
    }
}
