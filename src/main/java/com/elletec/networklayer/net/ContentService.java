/*
 * Passes material and programme requests straight to XlApi, and delivers recommendations to a
 * ResultCallback on the main thread through a cancellable subscription. It also keeps a local set
 * of favourite programme keys. The set starts empty and changes only through addFavorite and
 * removeFavorite here, so isFavorite reflects this process's calls, not the server's list.
 */
package com.elletec.networklayer.net;

import com.elletec.networklayer.api.XlApi;
import com.elletec.networklayer.async.Cancellable;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.pojo.rtl.AfterVideoRecommendations;
import com.elletec.networklayer.pojo.rtl.MaterialResponse;
import com.elletec.networklayer.pojo.rtl.Response;
import com.elletec.networklayer.subscription.CallbackSubscription;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import util.log.Logger;

/** The content the screens show: materials, programme pages, recommendations and the user's favourites. */
public class ContentService {

    private final XlApi api;
    private final Set<String> favorites = Collections.synchronizedSet(new HashSet<>());

    public ContentService(XlApi api) {
        this.api = api;
    }

    public Observable<MaterialResponse> getMaterial(String uuid) {
        return api.getMaterial(uuid);
    }

    public Call<Response> getProgramOverview(String abstractKey) {
        return api.getProgram(abstractKey);
    }

    /** The first page of a section, or the page after {@code previous}. */
    public Call<Response> getProgramMaterial(String abstractKey, String classname, Response previous) {
        int page = 1;
        if (previous != null && previous.meta != null && previous.meta.pg != null) {
            // Example: a previous page with meta.pg "3" requests page 4, while no previous page or
            // no pg requests page 1. A pg that is not a whole number makes parseInt throw
            // NumberFormatException.
            page = Integer.parseInt(previous.meta.pg) + 1;
        }
        return api.getProgramMaterial(abstractKey, classname, page);
    }

    public Cancellable getRecommendations(String uuid, ResultCallback<retrofit2.Response<Response>> callback) {
        // observeOn moves delivery of the io-scheduled answer to the main thread before
        // CallbackSubscription hands it to the callback.
        return new CallbackSubscription<>(api.getRecommendations(uuid).observeOn(AndroidSchedulers.mainThread()), callback);
    }

    public Cancellable getAfterVideoRecommendations(String uuid, ResultCallback<AfterVideoRecommendations> callback) {
        return new CallbackSubscription<>(api.getAfterVideoRecommendations(uuid).observeOn(AndroidSchedulers.mainThread()), callback);
    }

    public boolean isFavorite(String abstractKey) {
        return favorites.contains(abstractKey);
    }

    /** Marks the programme at once; the server is told in the background. */
    public void addFavorite(String abstractKey) {
        favorites.add(abstractKey);
        // The set keeps the change whatever the server answers, and a failure is only logged. The
        // empty success handler still matters, because the request starts only when subscribe is
        // called.
        api.addFavorite(abstractKey).subscribe(r -> { }, t -> Logger.d(t, "Favourite %s not stored", abstractKey));
    }

    public void removeFavorite(String abstractKey) {
        favorites.remove(abstractKey);
        api.removeFavorite(abstractKey).subscribe(r -> { }, t -> Logger.d(t, "Favourite %s not removed", abstractKey));
    }
}
