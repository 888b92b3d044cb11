/*
 * Shows the home feed from a HomeFeedViewModel and reloads it each time load runs. The first call
 * creates the view model and takes its feed; later calls ask it to refresh. Only the latest
 * LiveData is observed, and a null value shows the error state.
 */
package nl.elletec.rtlxl.main.home;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProvider;
import android.os.Bundle;

import java.util.List;

import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.main.MainFragment;
import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.utils.style.CardStyler;

/**
 * The home tab: the home feed of section titles and cards.
 */
public class HomeFragment extends MainFragment {

    CardStyler styler;

    private HomeFeedViewModel viewModel;
    private LiveData<List<PlaybackRequest>> shown;

    public static HomeFragment create() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
    }

    @Override
    protected void load() {
        LiveData<List<PlaybackRequest>> feed;
        // The view model is created on the first load only; later loads reuse it and ask it for a
        // new feed.
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(HomeFeedViewModel.class);
            feed = viewModel.getFeed();
        } else {
            feed = viewModel.refreshFeed();
        }
        // Removes the observers from the previous feed, so a result from an older load cannot
        // replace the newer one on screen.
        if (shown != null) {
            shown.removeObservers(this);
        }
        shown = feed;
        // A null list is a failed load.
        feed.observe(this, items -> {
            if (items == null) {
                showError();
            } else {
                showContent(new HomeFeedAdapter(items, styler, "Home"));
            }
        });
    }
}
