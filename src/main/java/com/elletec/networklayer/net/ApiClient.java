/*
 * Wires one OkHttp client into Retrofit with two additions. An interceptor adds the signed-in
 * user's X-Rtl headers, read from the shared PremiumStateListener as each request goes out, and
 * records the server's clock offset from each answer. Gson gets a factory that calls
 * buildStructure on every Response it reads, and the call adapter factory subscribes Observables
 * on the io scheduler and maps HTTP errors. Interfaces must be obtained through create() for both
 * to apply.
 */
package com.elletec.networklayer.net;

import com.elletec.networklayer.PremiumStateListener;
import com.elletec.networklayer.pojo.rtl.Response;
import com.elletec.networklayer.pojo.rtl.RtlToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The network client: OkHttp, Gson (JSON keys are the field names) and Retrofit for the content
 * server, and the server's clock, taken from the Date header of its answers.
 * <p>
 * Observables from its APIs fail with {@link ErrorResponseException} on a non-2xx answer, and
 * every {@link Response} they carry has its structure built.
 */
public class ApiClient {

    private final Gson gson;
    private final OkHttpClient httpClient;
    private final Retrofit retrofit;
    /**
     * Server time minus local time, in milliseconds. It is written on OkHttp threads after each
     * answer that carries a Date header, and stays 0 until the first such answer.
     */
    private volatile long serverOffsetMillis;

    public ApiClient(String baseUrl, final PremiumStateListener tokenStore) {
        gson = new GsonBuilder().registerTypeAdapterFactory(new StructureFactory()).create();
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // The token is read per request, so a sign-in or sign-out takes effect with
                    // the next request without rebuilding the client.
                    RtlToken token = tokenStore.getRtlToken();
                    if (token != null) {
                        // The user's sign-in token goes with every request; the server decides
                        // which ones need it.
                        request = request.newBuilder()
                                .header("X-Rtl-Uid", token.getUid())
                                .header("X-Rtl-Signature", token.getSignature())
                                .header("X-Rtl-Timestamp", token.getFormattedTimestamp())
                                .build();
                    }
                    okhttp3.Response response = chain.proceed(request);
                    Date date = response.headers().getDate("Date");
                    if (date != null) {
                        // Example: a Date of 12:00:05 received at local 12:00:03.400 gives +1600
                        // ms. The header has one-second precision and the local time is taken
                        // after the answer arrived, so the offset also carries that rounding and
                        // the latency.
                        serverOffsetMillis = date.getTime() - System.currentTimeMillis();
                    }
                    return response;
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(new ErrorCallAdapterFactory())
                .build();
    }

    public <T> T create(Class<T> api) {
        return retrofit.create(api);
    }

    public Gson getGson() {
        return gson;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /** Now on the server's clock, in milliseconds. */
    public long getServerTimeMillis() {
        // Continuing the example, a local time of 12:10:00.000 reads as 12:10:01.600 on the
        // server.
        return System.currentTimeMillis() + serverOffsetMillis;
    }

    /** Builds the maps of every Response as soon as Gson has read it. */
    private static class StructureFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returning null lets Gson use its usual adapter for every other type; subclasses of
            // Response are matched as well.
            if (!Response.class.isAssignableFrom(type.getRawType())) {
                return null;
            }
            // The delegate is the adapter Gson would have used without this factory, so reading
            // does not loop back into it.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    T value = delegate.read(in);
                    // A JSON null gives null, which is returned without building anything.
                    if (value != null) {
                        ((Response) value).buildStructure();
                    }
                    return value;
                }
            };
        }
    }

    /** RxJava observables (on the io scheduler) whose HTTP errors become ErrorResponseException. */
    private static class ErrorCallAdapterFactory extends CallAdapter.Factory {
        private final RxJavaCallAdapterFactory rx = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Object> delegate = (CallAdapter<Object, Object>) rx.get(returnType, annotations, retrofit);
            // Types the Rx factory cannot adapt, such as Call, get null and fall back to
            // Retrofit's default adapter. Single and Completable are returned unmapped.
            if (delegate == null || getRawType(returnType) != Observable.class) {
                return delegate;
            }
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return delegate.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    // Only HttpException is replaced, using its status code and error body;
                    // network and parse errors pass through unchanged. An Observable of
                    // retrofit2.Response never raises HttpException, so its non-2xx answers still
                    // arrive as values.
                    return ((Observable<?>) delegate.adapt(call)).onErrorResumeNext(t -> Observable.error(
                            t instanceof HttpException
                                    ? ErrorResponseException.fromResponse(((HttpException) t).code(), ((HttpException) t).response().errorBody())
                                    : t));
                }
            };
        }
    }
}
