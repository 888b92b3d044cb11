/*
 * Wires a ProgramActivity to its layout. The constructor looks up every required view by id,
 * assigns each to a field of the activity, and hooks debounced click handlers to the tablet
 * watch-episode control and the error message button. A missing or wrongly typed view makes the
 * lookup throw, so the layout must contain all of these ids. unbind reverses the wiring by nulling
 * every field and removing both click listeners, and a second call throws IllegalStateException.
 */
package nl.elletec.rtlxl.ui.program;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;
import com.valraro.tfimageview.TFImageView;

import nl.elletec.rtlxl.views.FloatingActionButton;

public class ProgramActivity_ViewBinding implements Unbinder
{
    private ProgramActivity target;

    /**
     * Holds the same view as mTabletWatchLastEpisode but outlives the activity's field, so unbind
     * can still remove its listener after clearing that field.
     */
    private View watchLastEpisodeView;
    /**
     * The error button has no field in the activity; this reference is the only one the binding
     * keeps for detaching its click listener.
     */
    private View errorButtonView;

    public ProgramActivity_ViewBinding (final ProgramActivity target, final View source)
    {
        this.target = target;

        View view;
        target.mFAB = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFAB'", FloatingActionButton.class);
        // mLoader and mErrorContainer are bound as plain View, so any view type may carry these
        // ids.
        target.mLoader = Utils.findRequiredView(source, R.id.progress_indicator, "field 'mLoader'");
        target.mErrorContainer = Utils.findRequiredView(source, R.id.message_box_errorcontainer, "field 'mErrorContainer'");
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.program_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.program_tablayout, "field 'mTabLayout'", TabLayout.class);
        target.mToolbarImage = Utils.findRequiredViewAsType(source, R.id.program_tabbar_image, "field 'mToolbarImage'", TFImageView.class);
        target.mToolbarBlurredImage = Utils.findRequiredViewAsType(source, R.id.program_tabbar_image_blurred, "field 'mToolbarBlurredImage'", TFImageView.class);
        // This id comes from the com.elletec.rtlanalytics R class rather than the app's own, so the
        // layout must use that module's toolbar id.
        target.mToolbar = Utils.findRequiredViewAsType(source, com.elletec.rtlanalytics.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.program_collapsingtoolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.program_appbar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mTabletSynopsis = Utils.findRequiredViewAsType(source, R.id.program_tablet_synopsis, "field 'mTabletSynopsis'", TextView.class);
        // One lookup serves both the field and the click handler, which is why the description
        // used in the failure message names both.
        view = Utils.findRequiredView(source, R.id.program_tablet_watch_episode, "field 'mTabletWatchLastEpisode' and method 'clickWatchLastEpisode'");
        target.mTabletWatchLastEpisode = view;
        watchLastEpisodeView = view;
        // Debounced, so a rapid double tap calls clickWatchLastEpisode only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick (final View v)
            {
                target.clickWatchLastEpisode();
            }
        });
        target.mTabletInfoContainer = Utils.findRequiredView(source, R.id.program_tablet_container, "field 'mTabletInfoContainer'");
        view = Utils.findRequiredView(source, R.id.message_box_button, "method 'onError'");
        errorButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick (final View v)
            {
                target.onError();
            }
        });
    }

    @Override
    public void unbind ()
    {
        ProgramActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset so that any later unbind hits the guard above.
        this.target = null;

        target.mFAB = null;
        target.mLoader = null;
        target.mErrorContainer = null;
        target.mViewPager = null;
        target.mTabLayout = null;
        target.mToolbarImage = null;
        target.mToolbarBlurredImage = null;
        target.mToolbar = null;
        target.mCollapsingToolbarLayout = null;
        target.mAppBarLayout = null;
        target.mTabletSynopsis = null;
        target.mTabletWatchLastEpisode = null;
        target.mTabletInfoContainer = null;

        watchLastEpisodeView.setOnClickListener(null);
        watchLastEpisodeView = null;
        errorButtonView.setOnClickListener(null);
        errorButtonView = null;
    }
}
