/*
 * Loads the programme list once from the content API on an io thread, shows it in a three-column
 * grid and lets the adapter report taps back through onItemClick. Each tap flips that programme's
 * favourite in the account's ProgramListRepository and recounts how many of the loaded programmes
 * are favourites. A failed load shows the message box, whose retry starts the same load again.
 */
package nl.elletec.rtlxl.activities;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.pojo.rtl.Abstract;
import com.elletec.rtlaccount.account.ProgramListRepository;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;

import java.util.List;

import nl.elletec.rtlxl.adapters.ProgramPreferencesAdapter;
import nl.elletec.rtlxl.views.FloatingActionButton;
import nl.elletec.rtlxl.views.ProgramPreferenceIndicator;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Onboarding: the user taps the programmes they like; each tap saves or drops the favourite on the
 * content server and the header counts them. "Next" closes the screen.
 */
public class ProgramPreferenceActivity extends BaseActivity implements ProgramPreferencesAdapter.OnItemClickListener {

    RecyclerView mRecyclerView;
    View mMessageBox;
    View mRetryButton;
    View mSpinner;
    FloatingActionButton mNext;
    TextView mHeaderText;
    ImageView mHeaderImage;
    ProgramPreferenceIndicator mIndicator;

    private ProgramListRepository favorites;
    /**
     * Null until the first load succeeds; updateCount walks this list, and the adapter, which is
     * where taps come from, exists only from then on.
     */
    private List<Abstract> programs;
    private Subscription load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_preferences);
        ButterKnife.bind(this);
        favorites = AccountHelper.getComponent().getProgramListRepository();
        // Three spans per row; the lookup decides how many spans each item takes.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new ProgramPreferenceSpanSizeLookup(this));
        mRecyclerView.setLayoutManager(layoutManager);
        mNext.setOnClickListener(v -> finish());
        loadPrograms();
    }

    @Override
    protected void onDestroy() {
        // Drops a load that is still running, so its callbacks do not touch this screen after it
        // is destroyed.
        if (load != null) load.unsubscribe();
        super.onDestroy();
    }

    private void loadPrograms() {
        // Spinner on and message box off, so a retry looks the same as the first load.
        mSpinner.setVisibility(View.VISIBLE);
        mMessageBox.setVisibility(View.GONE);
        load = NetworkLayer.getInstance().getXlApi().getAbstracts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    mSpinner.setVisibility(View.GONE);
                    programs = list;
                    mRecyclerView.setAdapter(new ProgramPreferencesAdapter(this, list, this));
                    updateCount();
                }, error -> {
                    mSpinner.setVisibility(View.GONE);
                    mMessageBox.setVisibility(View.VISIBLE);
                });
    }

    @Override
    public void onItemClick(String abstractKey, String abstractTitle) {
        if (favorites.isFavorite(abstractKey)) {
            favorites.removeFavorite(abstractKey);
        } else {
            favorites.addFavorite(abstractKey);
        }
        updateCount();
    }

    private void updateCount() {
        int count = 0;
        // Only programmes in the loaded list are counted: with 10 loaded and 3 of them favourites,
        // the indicator shows 3 whatever else the repository holds.
        for (Abstract program : programs) {
            if (favorites.isFavorite(program.getAbstractKey())) count++;
        }
        mIndicator.setFavoriteCount(count);
    }

    void onRetryClick(View view) {
        loadPrograms();
    }
}
