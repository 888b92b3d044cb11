package com.elletec.networklayer.net;

import okhttp3.ResponseBody;

/** The answer to a Retrofit call, on the main thread. */
public interface ApiCallback<T> {

    void onSuccess(int statusCode, T body);

    void onError(int statusCode, ResponseBody errorBody);

    void onFailure(Throwable t);
}
