package com.elletec.networklayer.api;

import com.elletec.networklayer.pojo.rtl.ActionResponse;
import com.elletec.networklayer.pojo.rtl.AfterVideoRecommendations;
import com.elletec.networklayer.pojo.rtl.Config;
import com.elletec.networklayer.pojo.rtl.FavoritesResponse;
import com.elletec.networklayer.pojo.rtl.LabelResponse;
import com.elletec.networklayer.pojo.rtl.MaterialResponse;
import com.elletec.networklayer.pojo.rtl.Response;
import com.elletec.networklayer.pojo.rtl.SearchResponse;

import com.google.gson.JsonArray;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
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

    @GET("labels/{abstractKey}")
    Observable<LabelResponse> getLabelsForAbstract(@Path("abstractKey") String abstractKey);

    @GET("labels/{abstractKey}/{seasonKey}")
    Observable<LabelResponse> getLabelsForSeason(@Path("abstractKey") String abstractKey, @Path("seasonKey") String seasonKey);

    @GET("material/{uuid}")
    Observable<MaterialResponse> getMaterial(@Path("uuid") String uuid);

    @GET("programs/{abstractKey}")
    Call<Response> getProgram(@Path("abstractKey") String abstractKey);

    @GET("programs/{abstractKey}/{classname}")
    Call<Response> getProgramMaterial(@Path("abstractKey") String abstractKey, @Path("classname") String classname, @Query("page") int page);

    @GET("recommendations/{uuid}")
    Observable<retrofit2.Response<Response>> getRecommendations(@Path("uuid") String uuid);

    @GET("recommendations/{uuid}/after")
    Observable<AfterVideoRecommendations> getAfterVideoRecommendations(@Path("uuid") String uuid);

    @GET("trending")
    Observable<Response> getTrendingItems(@Query("rows") int rows, @Query("type") String type);

    @GET("search")
    Observable<SearchResponse> search(@Query("q") String query);

    @GET
    Observable<JsonArray> getConnectItems(@Url String url);

    @GET("user/favorites")
    Observable<FavoritesResponse> getFavorites();

    @PUT("user/favorites/{abstractKey}")
    Observable<ActionResponse> addFavorite(@Path("abstractKey") String abstractKey);

    @DELETE("user/favorites/{abstractKey}")
    Observable<ActionResponse> removeFavorite(@Path("abstractKey") String abstractKey);
}
