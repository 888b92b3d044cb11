/*
 * Loads the preview items on an IO thread and shows each material as a PlaybackRequest card on the
 * main thread, using the home feed's adapter with no styler. Each load cancels the one before it,
 * and onDestroy cancels the last, so a late response is not delivered after the fragment is
 * destroyed.
 */
package nl.elletec.rtlxl.main.preview;

import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.pojo.rtl.Material;

import java.util.ArrayList;
import java.util.List;

import nl.elletec.rtlxl.main.MainFragment;
import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.main.home.HomeFeedAdapter;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The "vooruit kijken" tab: episodes that can be watched before their broadcast.
 */
public class PreviewFragment extends MainFragment {

    private Subscription loading;

    public static PreviewFragment create() {
        return new PreviewFragment();
    }

    @Override
    protected void load() {
        // Unsubscribing from the previous request means only the most recent load reaches
        // showContent or showError.
        if (loading != null) {
            loading.unsubscribe();
        }
        loading = NetworkLayer.getInstance().getXlApi().getPreviewItems()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    List<PlaybackRequest> items = new ArrayList<>();
                    // A response without material shows an empty list rather than the error state.
                    if (response.material != null) {
                        for (Material material : response.material) {
                            items.add(new PlaybackRequest(material, response, true, false));
                        }
                    }
                    showContent(new HomeFeedAdapter(items, null, "Vooruit"));
                }, error -> showError());
    }

    @Override
    public void onDestroy() {
        if (loading != null) {
            loading.unsubscribe();
        }
        super.onDestroy();
    }
}
