package com.elletec.rtlaccount.account;

import com.elletec.networklayer.api.XlApi;
import com.elletec.networklayer.async.Cancellable;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.ProgramAbstract;
import com.elletec.networklayer.subscription.CallbackSubscription;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import util.log.Logger;

/**
 * The logged-in user's favourite programmes and played videos on the content server. The
 * favourites are known at once after a load; a change is shown at once and sent in the background.
 */
public class ProgramListRepository {

    private final XlApi api;
    private final Set<String> favorites = Collections.synchronizedSet(new HashSet<>());

    public ProgramListRepository(XlApi api) {
        this.api = api;
    }

    public boolean isFavorite(String abstractKey) {
        return favorites.contains(abstractKey);
    }

    public void addFavorite(String abstractKey) {
        favorites.add(abstractKey);
        api.addFavorite(abstractKey).subscribe(r -> { }, t -> Logger.d(t, "Favourite %s not stored", abstractKey));
    }

    public void removeFavorite(String abstractKey) {
        favorites.remove(abstractKey);
        api.removeFavorite(abstractKey).subscribe(r -> { }, t -> Logger.d(t, "Favourite %s not removed", abstractKey));
    }

    public Cancellable loadPrograms(ResultCallback<List<ProgramAbstract>> callback) {
        return new CallbackSubscription<>(favoritePrograms().observeOn(AndroidSchedulers.mainThread()), callback);
    }

    private Observable<List<ProgramAbstract>> favoritePrograms() {
        return api.getFavorites()
                .map(ProgramAbstract::mapFromDto)
                .doOnNext(programs -> {
                    synchronized (favorites) {
                        favorites.clear();
                        for (ProgramAbstract program : programs) favorites.add(program.getKey());
                    }
                });
    }

    /** The videos the user has played, each with its playhead position. */
    public Cancellable getPlayedDurations(ResultCallback<List<Material>> callback) {
        return new CallbackSubscription<>(api.getPlayheads().observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /** {@link #getPlayedDurations} under the name the main screen calls it by. */
    public Cancellable loadMaterials(ResultCallback<List<Material>> callback) {
        return getPlayedDurations(callback);
    }

    @Subscribe
    public void onAccountChanged(AccountEvent event) {
        if (event == AccountEvent.LOGGED_IN) {
            favoritePrograms().subscribe(programs -> { }, t -> Logger.d(t, "Favourites not loaded"));
        } else {
            favorites.clear();
        }
    }
}
