/*
 * Fetches JW tokens for the licence server. A token is either anonymous or for a user identified
 * by uid, signature and signature timestamp, sent as query parameters.
 */
package com.elletec.networklayer.api;

import com.elletec.networklayer.pojo.rtl.JWToken;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** DRM tokens for the licence server. */
public interface TokenApi {

    @GET("token/anonymous")
    Observable<JWToken> getAnonymousToken();

    @GET("token/user")
    Observable<JWToken> getUserToken(@Query("uid") String uid, @Query("signature") String uidSignature, @Query("timestamp") String signatureTimestamp);
}
