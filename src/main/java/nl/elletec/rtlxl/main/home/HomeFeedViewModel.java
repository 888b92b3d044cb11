/*
 * A ViewModel that exposes the home feed as LiveData of PlaybackRequests loaded from its
 * repository, and registers itself on the EventBus when constructed.
 */
package nl.elletec.rtlxl.main.home;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import java.util.List;

import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.main.PlaybackRequest;

public class HomeFeedViewModel extends ViewModel {
    HomeFeedRepository repository;

    private LiveData<List<PlaybackRequest>> feed;

    public HomeFeedViewModel() {
        EventBus.getInstance().register(this);
        feed = repository.loadFeed();
    }

    public LiveData<List<PlaybackRequest>> getFeed() {
        return feed;
    }

    /**
     * Replaces the held LiveData instead of updating it, so observers of an earlier getFeed result
     * miss the reload; callers must observe the returned instance.
     */
    public LiveData<List<PlaybackRequest>> refreshFeed() {
        feed = repository.loadFeed();
        return feed;
    }
}
