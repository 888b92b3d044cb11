/*
 * Loads three server sources in parallel on an IO thread and flattens them into one list of
 * PlaybackRequest rows for the home screen. loadFeed zips the connect cards, the trending response
 * and the home-feed sections, then passes them to build together with the server time in seconds.
 * build only combines the data it is given, with no I/O. Rows come in a fixed order: visible
 * connect cards, then the trending title and its materials, then each section's title and its
 * items. Title rows are PlaybackRequests that carry only a title.
 */
package nl.elletec.rtlxl.main.home;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.elletec.networklayer.component.NetworkComponent;
import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.pojo.rtl.BaseConnectItem;
import com.elletec.networklayer.pojo.rtl.CommunicationItem;
import com.elletec.networklayer.pojo.rtl.HomeFeedItem;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.Response;
import com.sollevia.rtl5.rtlxl.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.utils.ShowCondition;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Builds the home feed from the content server: the current connect and communication cards,
 * the trending materials, then the home feed's sections, each behind its title row.
 */
public class HomeFeedRepository {

    /**
     * Passed to getTrendingItems as the number of trending items asked for.
     */
    static final int TRENDING_ROWS = 10;

    private final Context context;

    public HomeFeedRepository(Context context) {
        // Keeps the application context rather than the caller's, so the repository does not hold
        // on to an activity; it is only used to read the trending title string.
        this.context = context.getApplicationContext();
    }

    /**
     * The list arrives on the main thread; null when the feed could not be loaded. The connect
     * cards are optional: without them the feed still loads.
     */
    public LiveData<List<PlaybackRequest>> loadFeed() {
        MutableLiveData<List<PlaybackRequest>> feed = new MutableLiveData<>();
        NetworkComponent network = NetworkLayer.getInstance();
        // A failed connect call becomes an empty list, so zip can still emit. A failure of the
        // trending or home-feed call ends the zip with an error instead.
        Observable<List<BaseConnectItem>> connectItems = network.getConnectRepository().getConnectItems()
                .onErrorReturn(error -> Collections.emptyList());
        // zip waits for one value from each of the three sources before calling build. The server
        // time is read at that moment and converted to whole seconds by integer division, e.g.
        // 90500 ms becomes 90 s.
        Observable.zip(connectItems,
                network.getXlApi().getTrendingItems(TRENDING_ROWS, "svod"),
                network.getXlApi().getHomeFeed(),
                (connect, trending, sections) -> build(context.getString(R.string.home_trending_title), connect, trending, sections,
                        network.getApiClient().getServerTimeMillis() / 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feed::setValue, error -> feed.setValue(null));
        // Returned at once with no value; it is set later on the main thread, either to the list
        // or to null on any error.
        return feed;
    }

    /**
     * connect and sections must not be null. trending may be null or have no material, and then no
     * trending title is added. Section order follows the map's iteration order.
     */
    static List<PlaybackRequest> build(String trendingTitle, List<BaseConnectItem> connect, Response trending,
                                       Map<String, List<HomeFeedItem>> sections, long nowSeconds) {
        List<PlaybackRequest> items = new ArrayList<>();
        for (BaseConnectItem item : connect) {
            if (isShown(item, nowSeconds)) {
                PlaybackRequest request = new PlaybackRequest();
                request.content = item;
                items.add(request);
            }
        }
        // An empty trending list adds nothing, not even its title, so no trending title row stands
        // alone.
        if (trending != null && trending.material != null && !trending.material.isEmpty()) {
            items.add(title(trendingTitle));
            for (Material material : trending.material) {
                items.add(new PlaybackRequest(material, trending, true, false));
            }
        }
        // Unlike trending, a section title is added even when that section's item list is empty.
        for (Map.Entry<String, List<HomeFeedItem>> section : sections.entrySet()) {
            items.add(title(section.getKey()));
            for (HomeFeedItem homeFeedItem : section.getValue()) {
                PlaybackRequest request = new PlaybackRequest();
                request.homeFeedItem = homeFeedItem;
                items.add(request);
            }
        }
        return items;
    }

    /**
     * A card shows on home while it is current (both bounds exclusive, in seconds); a
     * communication card also needs every one of its show conditions met.
     */
    static boolean isShown(BaseConnectItem item, long nowSeconds) {
        // Both bounds are exclusive: with FromDateTime 100 and UntilDateTime 200, a card shows at
        // 101 through 199 but not at 100 or 200.
        if (!item.showOnHome() || nowSeconds <= item.FromDateTime || nowSeconds >= item.UntilDateTime) {
            return false;
        }
        // A null ShowConditions list counts as no conditions. The loop stops at the first unmet
        // condition.
        if (item instanceof CommunicationItem && ((CommunicationItem) item).ShowConditions != null) {
            for (String key : ((CommunicationItem) item).ShowConditions) {
                if (!ShowCondition.fromKey(key).isMet()) {
                    return false;
                }
            }
        }
        return true;
    }

    private static PlaybackRequest title(String text) {
        PlaybackRequest request = new PlaybackRequest();
        request.title = text;
        return request;
    }
}
