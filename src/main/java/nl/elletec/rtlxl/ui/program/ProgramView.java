/*
 * Shows one program's episodes grouped by season: a header pager holds one page per season, and a
 * recycler view below lists the episodes of the selected page. setupViews groups the response's
 * material into a season map and chooses a grid or list layout. It then waits for the first layout
 * pass before creating the pager adapter, padding the list under the header and selecting the last
 * page. Every later page change, by swipe or by the arrow controls, goes through setSelectedPage,
 * which updates the arrows and swaps in a new EpisodeAdapter. A null response only reveals the
 * error view.
 */
package nl.elletec.rtlxl.ui.program;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.Response;
import com.elletec.networklayer.pojo.rtl.Season;
import com.sollevia.rtl5.rtlxl.R;
import com.valraro.views.RecyclerItemClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import nl.elletec.dashvideoplayer.util.AppUtils;
import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.utils.Analytics;
import nl.elletec.rtlxl.utils.MaterialNavigator;
import nl.elletec.rtlxl.views.ExtendedRecyclerView;

public class ProgramView extends FrameLayout
{
    ExtendedRecyclerView mRecyclerView;
    ViewPager mHeaderPager;
    View mHeaderContainer;
    View mArrowLeft;
    View mArrowRight;
    View mErrorView;
    /**
     * Replaced on every page selection; the item click listener reads whichever adapter is
     * current.
     */
    private EpisodeAdapter adapter;
    /**
     * Keys are ordered descending by Season's own ordering, and the header pager's pages follow
     * that order.
     */
    private Map<Season, List<PlaybackRequest>> episodesBySeason;
    private Response response;

    public ProgramView (final Context context, final Response program)
    {
        super(context);
        setupViews(program);
    }

    private void setupViews (Response program)
    {
        LayoutInflater.from(getContext()).inflate(R.layout.program_view, this, true);
        ButterKnife.bind(this);

        // With no response, nothing else is set up: no layout manager, pager adapter or click
        // listener.
        if (program == null)
        {
            mErrorView.setVisibility(View.VISIBLE);
        } else
        {
            episodesBySeason = groupBySeason(program);
            response = program;

            if (AppUtils.isTablet(getContext()))
            {
                // Tablets show three episodes per row; other devices show a single column.
                mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            } else
            {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            }

            // Runs after the header has been measured, so its height is known for the top padding;
            // the listener removes itself so this setup happens once.
            mHeaderContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout ()
                {
                    mHeaderPager.setAdapter(new HeaderPagerAdapter(new ArrayList<>(episodesBySeason.keySet())));
                    mHeaderContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mRecyclerView.setQuickReturnView(mHeaderContainer);
                    // Top padding equal to the header height keeps the first episodes from
                    // starting under the header.
                    mRecyclerView.setPadding(0, mHeaderContainer.getHeight(), 0, 0);
                    initHeaderPager();
                }
            });

            RecyclerItemClick.of(mRecyclerView).setOnItemClickListener((parent, position, itemView) -> {
                PlaybackRequest playbackRequest = adapter.getItem(position);

                // The label is the abstract's name, a dot, then the title text shown in the tapped
                // row, for example "Show.Episode 3".
                String label = playbackRequest.abstractInfo.name + "." + ((TextView) itemView.findViewById(R.id.item_programtitle)).getText();
                Analytics.trackLinkEvent("VideoLink", "Programmapagina", label);

                MaterialNavigator.navigate(getContext(), playbackRequest, (ImageView) itemView.findViewById(R.id.item_imageview), "Programmapagina");
            });
        }
    }

    private void initHeaderPager ()
    {
        // For 4 seasons this selects page 3; with no pages it falls back to 0. The page-change
        // listener is added afterwards, so this first selection does not trigger it.
        setSelectedPage(mHeaderPager.getAdapter()
                                    .getCount() == 0 ? 0 : mHeaderPager.getAdapter()
                                                                       .getCount() - 1); // select the last page of the pager
        mHeaderPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected (final int position)
            {
                setSelectedPage(position);
            }
        });
    }

    private Map<Season, List<PlaybackRequest>> groupBySeason (Response program)
    {
        // Collections.reverseOrder needs Season to be Comparable; iteration, and so the pager's
        // page order, runs from the highest season to the lowest.
        final Map<Season, List<PlaybackRequest>> episodesBySeason = new TreeMap<>(Collections.reverseOrder());

        final List<PlaybackRequest> orphanEpisodes = new ArrayList<>();
        for (int i = 0; i < program.material.size(); i++)
        {
            Material material = program.material.get(i);
            // Season, abstract and episode are looked up in the response's bundles by the keys on
            // each material; a key that is not present yields null.
            final Season season = program.seasonsMap.getParcelable(material.season_key);

            PlaybackRequest playbackRequest = new PlaybackRequest();
            playbackRequest.abstractInfo = program.abstractsMap.getParcelable(material.abstract_key);
            playbackRequest.material = material;
            playbackRequest.episode = program.episodesMap.getParcelable(material.episode_key);

            if (season == null)
            {
                // Episodes without a known season are grouped under an empty season
                orphanEpisodes.add(playbackRequest);
            } else
            {
                List<PlaybackRequest> seasonEpisodes = episodesBySeason.get(season);
                if (seasonEpisodes == null)
                {
                    seasonEpisodes = new ArrayList<>();
                }

                seasonEpisodes.add(playbackRequest);
                // Putting the list back is harmless for an existing season and needed for a new
                // one.
                episodesBySeason.put(season, seasonEpisodes);
            }
        }
        if(!orphanEpisodes.isEmpty())
        {
            // Added last, so its position among the pages depends only on how an empty Season
            // compares with the others.
            episodesBySeason.put(new Season(), orphanEpisodes);
        }
        return episodesBySeason;
    }

    private void setSelectedPage (final int position)
    {
        setArrowVisibility(position);

        // Moves the pager only when it is not already there, as when this is called from
        // onPageSelected after a swipe.
        if (mHeaderPager.getCurrentItem() != position)
        {
            mHeaderPager.setCurrentItem(position);
        }
        // When the adapter gives no season for the position, an empty list is shown, so the
        // recycler view is cleared.
        List<PlaybackRequest> episodes = ((HeaderPagerAdapter) mHeaderPager.getAdapter()).getSeasonAt(position) != null ? episodesBySeason.get(((HeaderPagerAdapter) mHeaderPager.getAdapter()).getSeasonAt(position)) : new ArrayList<>();
        adapter = new EpisodeAdapter(episodes, response);

        mRecyclerView.setAdapter(adapter);
    }

    private void setArrowVisibility (int position)
    {
        // For 3 pages, position 0 hides the left arrow, position 2 hides the right, and position 1
        // shows both; with one page or none, both stay hidden.
        if (mHeaderPager.getAdapter()
                        .getCount() > 1)
        {
            mArrowLeft.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            mArrowRight.setVisibility(position == mHeaderPager.getAdapter()
                                                              .getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        } else
        {
            mArrowLeft.setVisibility(View.INVISIBLE);
            mArrowRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The left arrow is hidden on the first page, so this normally steps back from page 1 or
     * later; the new selection comes back through onPageSelected.
     */
    public void clickedArrowLeft ()
    {
        mHeaderPager.setCurrentItem(mHeaderPager.getCurrentItem() - 1);
    }

    public void clickedArrowRight ()
    {
        mHeaderPager.setCurrentItem(mHeaderPager.getCurrentItem() + 1);
    }
}
