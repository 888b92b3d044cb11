package com.elletec.networklayer.api;

import com.elletec.networklayer.pojo.rtl.VideolandCheck;

import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;

/** Whether an account has moved to Videoland. */
public interface VideolandService {

    @GET("videoland/{accountId}")
    Observable<VideolandCheck> checkStatus(@Path("accountId") String accountId);
}
