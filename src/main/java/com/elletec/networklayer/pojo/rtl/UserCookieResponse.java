/*
 * Holds the single id string returned in a user cookie response.
 */
package com.elletec.networklayer.pojo.rtl;

public class UserCookieResponse {

    public String rtlId;
}
