package com.elletec.networklayer.api;

import com.elletec.networklayer.pojo.rtl.LabelResponse;
import com.elletec.networklayer.pojo.rtl.Manifest;
import com.elletec.networklayer.pojo.rtl.MaterialResponse;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/** What the player needs of a video: its material, its stream manifest and its analytics labels. */
public interface MaterialApi {

    @GET("material/{uuid}")
    Observable<Response<MaterialResponse>> getMaterial(@Path("uuid") String uuid, @Query("type") String type);

    /** @param url Config.VideoUrlFeed with the uuid, format, drm and device filled in */
    @GET
    Observable<Manifest> getManifest(@Url String url);

    @GET("labels/material/{uuid}")
    Observable<LabelResponse> getLabels(@Path("uuid") String uuid);

    @GET("labels")
    Observable<LabelResponse> getDefaultLabels();
}
