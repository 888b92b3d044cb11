/*
 * Wires a CatchupFragment's view fields and click methods to views found by id in a source view,
 * and undoes that wiring in unbind. The constructor assigns each view to its fragment field. The
 * findRequired lookups throw when an id is absent or a view has the wrong type. Clickable views
 * get debouncing listeners that forward to the fragment's click methods. The binding keeps its own
 * references to those views so unbind can detach the listeners. unbind may run once: it clears the
 * target, nulls the fragment fields and removes every listener.
 */
package nl.elletec.rtlxl.main.catchup;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.main.home.BannerView;
import nl.elletec.rtlxl.views.ExtendedRecyclerView;

public class CatchupFragment_ViewBinding implements Unbinder {
    /**
     * Set only between construction and the first unbind; null marks the binding as cleared.
     */
    private CatchupFragment target;

    /**
     * These five fields hold the views that got click listeners so unbind can remove each one; the
     * retry button has no fragment field, so it needs its own reference here.
     */
    private View viewArrowLeft;
    private View viewArrowRight;
    private View viewSortPopular;
    private View viewSortRecent;
    private View viewRetry;

    public CatchupFragment_ViewBinding(final CatchupFragment target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.main_recycler, "field 'mRecyclerView'", ExtendedRecyclerView.class);
        target.mHeaderPager = Utils.findRequiredViewAsType(source, R.id.catchup_header_pager, "field 'mHeaderPager'", ViewPager.class);
        target.mSpinner = Utils.findRequiredView(source, R.id.progress_indicator, "field 'mSpinner'");
        target.mErrorMessage = Utils.findRequiredView(source, R.id.message_box_errorcontainer, "field 'mErrorMessage'");
        target.mCatchupHeader = Utils.findRequiredView(source, R.id.catchup_header, "field 'mCatchupHeader'");
        // The description names both the field and the click method, so an error about a missing
        // view points at both bindings that depend on it.
        view = Utils.findRequiredView(source, R.id.catchup_header_arrow_left, "field 'mArrowLeft' and method 'clickedLeftArrow'");
        target.mArrowLeft = view;
        viewArrowLeft = view;
        // The debouncing listener drops repeat clicks that arrive before the next main-thread
        // pass, so a quick double tap calls clickedLeftArrow once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickedLeftArrow();
            }
        });
        view = Utils.findRequiredView(source, R.id.catchup_header_arrow_right, "field 'mArrowRight' and method 'clickedRightArrow'");
        target.mArrowRight = view;
        viewArrowRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickedRightArrow();
            }
        });
        view = Utils.findRequiredView(source, R.id.catchup_sort_popular, "field 'mSortPopular' and method 'clickedSortPopular'");
        // The view is found untyped once, then castView checks that it is a TextView for the
        // field; the untyped reference is the one kept for the listener.
        target.mSortPopular = Utils.castView(view, R.id.catchup_sort_popular, "field 'mSortPopular'", TextView.class);
        viewSortPopular = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickedSortPopular();
            }
        });
        view = Utils.findRequiredView(source, R.id.catchup_sort_recent, "field 'mSortRecent' and method 'clickedSortRecent'");
        target.mSortRecent = Utils.castView(view, R.id.catchup_sort_recent, "field 'mSortRecent'", TextView.class);
        viewSortRecent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickedSortRecent();
            }
        });
        target.mBannerView = Utils.findRequiredViewAsType(source, R.id.catchup_banner, "field 'mBannerView'", BannerView.class);
        target.mSortTitle = Utils.findRequiredViewAsType(source, R.id.catchup_sort_title, "field 'mSortTitle'", TextView.class);
        // The retry button is bound only for its click method, so no fragment field receives it.
        view = Utils.findRequiredView(source, R.id.message_box_button, "method 'retry'");
        viewRetry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retry();
            }
        });
    }

    @Override
    public void unbind() {
        CatchupFragment target = this.target;
        // target is nulled on the first call, so a second unbind reaches this branch and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mRecyclerView = null;
            target.mHeaderPager = null;
            target.mSpinner = null;
            target.mErrorMessage = null;
            target.mCatchupHeader = null;
            target.mArrowLeft = null;
            target.mArrowRight = null;
            target.mSortPopular = null;
            target.mSortRecent = null;
            target.mBannerView = null;
            target.mSortTitle = null;

            // Each anonymous listener captures the fragment, so clearing it drops the view's path
            // back to the fragment.
            this.viewArrowLeft.setOnClickListener(null);
            this.viewArrowLeft = null;

            this.viewArrowRight.setOnClickListener(null);
            this.viewArrowRight = null;

            this.viewSortPopular.setOnClickListener(null);
            this.viewSortPopular = null;

            this.viewSortRecent.setOnClickListener(null);
            this.viewSortRecent = null;

            this.viewRetry.setOnClickListener(null);
            this.viewRetry = null;
        }
    }
}
