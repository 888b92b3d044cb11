/*
 * Declares the content server's endpoints for Retrofit; paths are relative to the base URL, which
 * NetworkSettings ends with a slash. Through ApiClient, the Observable methods run on the io
 * scheduler and end in ErrorResponseException on a non-2xx status. The Call methods report status
 * codes to whoever runs them, as CallExecutor does. Every Response body has its structure built as
 * Gson reads it.
 */
package com.elletec.networklayer.api;

import com.elletec.networklayer.pojo.rtl.Abstract;
import com.elletec.networklayer.pojo.rtl.ActionResponse;
import com.elletec.networklayer.pojo.rtl.AfterVideoRecommendations;
import com.elletec.networklayer.pojo.rtl.Banner;
import com.elletec.networklayer.pojo.rtl.Config;
import com.elletec.networklayer.pojo.rtl.FavoritesResponse;
import com.elletec.networklayer.pojo.rtl.HomeFeedItem;
import com.elletec.networklayer.pojo.rtl.LabelResponse;
import com.elletec.networklayer.pojo.rtl.LinkIapRequestBody;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.MaterialResponse;
import com.elletec.networklayer.pojo.rtl.Response;
import com.elletec.networklayer.pojo.rtl.SearchResponse;
import com.elletec.networklayer.pojo.rtl.Subscription;
import com.elletec.networklayer.pojo.rtl.TermsInfo;
import com.elletec.networklayer.pojo.rtl.UserAction;

import com.google.gson.JsonArray;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/** The XL content API: configuration, programmes, materials, labels, search and the user's lists. */
public interface XlApi {

    @GET("config")
    Observable<Config> getConfig();

    @GET("labels")
    Observable<LabelResponse> getLabels();

    /**
     * Retrofit URL-encodes path values, so a key containing a slash stays a single path segment.
     */
    @GET("labels/{abstractKey}")
    Observable<LabelResponse> getLabelsForAbstract(@Path("abstractKey") String abstractKey);

    @GET("labels/{abstractKey}/{seasonKey}")
    Observable<LabelResponse> getLabelsForSeason(@Path("abstractKey") String abstractKey, @Path("seasonKey") String seasonKey);

    @GET("material/{uuid}")
    Observable<MaterialResponse> getMaterial(@Path("uuid") String uuid);

    /**
     * Returns a plain Call: nothing is sent until it is enqueued or executed, and HTTP errors
     * arrive as a status code rather than as an exception.
     */
    @GET("programs/{abstractKey}")
    Call<Response> getProgram(@Path("abstractKey") String abstractKey);

    /**
     * Pages start at 1; ContentService.getProgramMaterial derives the page number from the
     * previous page's meta.pg.
     */
    @GET("programs/{abstractKey}/{classname}")
    Call<Response> getProgramMaterial(@Path("abstractKey") String abstractKey, @Path("classname") String classname, @Query("page") int page);

    /**
     * Because the result is wrapped in retrofit2.Response, the Observable emits non-2xx answers as
     * values instead of failing, so the caller must check the status code.
     */
    @GET("recommendations/{uuid}")
    Observable<retrofit2.Response<Response>> getRecommendations(@Path("uuid") String uuid);

    @GET("recommendations/{uuid}/after")
    Observable<AfterVideoRecommendations> getAfterVideoRecommendations(@Path("uuid") String uuid);

    @GET("trending")
    Observable<Response> getTrendingItems(@Query("rows") int rows, @Query("type") String type);

    /** The home feed: section title to its items, in order. */
    @GET("homefeed")
    Observable<Map<String, List<HomeFeedItem>>> getHomeFeed();

    /** Episodes that can be watched before their broadcast. */
    @GET("preview")
    Observable<Response> getPreviewItems();

    /** One day's broadcasts (day yyyy-MM-dd), sort "popular" or "recent". */
    @GET("catchup")
    Observable<Response> getCatchup(@Query("day") String day, @Query("sort") String sort);

    @GET("banners")
    Observable<List<Banner>> getBanners();

    /** Every programme, for the A–Z index. */
    @GET("abstracts")
    Observable<List<Abstract>> getAbstracts();

    @GET("search")
    Observable<SearchResponse> search(@Query("q") String query);

    @GET
    Observable<JsonArray> getConnectItems(@Url String url);

    @GET("terms")
    Observable<TermsInfo> getTerms();

    /** Approves the cookie terms at the approval URL the terms name. */
    @POST
    Observable<okhttp3.ResponseBody> approveTerms(@Url String approvalUrl);

    /**
     * The user/ endpoints depend on the X-Rtl-* sign-in headers, which ApiClient adds only while a
     * token is set; without a token the request goes out without them.
     */
    @GET("user/favorites")
    Observable<FavoritesResponse> getFavorites();

    @PUT("user/favorites/{abstractKey}")
    Observable<ActionResponse> addFavorite(@Path("abstractKey") String abstractKey);

    @DELETE("user/favorites/{abstractKey}")
    Observable<ActionResponse> removeFavorite(@Path("abstractKey") String abstractKey);

    @GET("user/likes/{uuid}")
    Observable<Boolean> isLiked(@Path("uuid") String uuid);

    /** Likes or unlikes ({"action": "like" | "unlike", "id": uuid}). */
    @POST("user/likes")
    Observable<ActionResponse> setLiked(@Body UserAction action);

    /** The user's played materials, each with its playheadPosition (seconds). */
    @GET("user/playheads")
    Observable<List<Material>> getPlayheads();

    @GET("user/subscriptions")
    Observable<List<Subscription>> getSubscriptions();

    /**
     * Links an in-app purchase to the account and answers with the resulting subscription.
     */
    @POST("user/subscriptions")
    Observable<Subscription> linkPurchase(@Body LinkIapRequestBody purchase);
}
