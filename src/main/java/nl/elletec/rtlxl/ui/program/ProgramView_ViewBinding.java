/*
 * Binds a ProgramView's recycler view, header pager, header container, two arrow controls and
 * error view by id, and routes debounced arrow clicks to clickedArrowLeft and clickedArrowRight.
 * Any missing or mistyped view makes the constructor throw. unbind nulls all six fields and
 * removes both arrow listeners, and a second call throws IllegalStateException.
 */
package nl.elletec.rtlxl.ui.program;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.views.ExtendedRecyclerView;

public class ProgramView_ViewBinding implements Unbinder
{
    private ProgramView target;

    /**
     * Separate references to the arrow views, kept because unbind clears the target's fields
     * before detaching the listeners.
     */
    private View arrowLeftView;
    private View arrowRightView;

    public ProgramView_ViewBinding (final ProgramView target, final View source)
    {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.program_recyclerview, "field 'mRecyclerView'", ExtendedRecyclerView.class);
        target.mHeaderPager = Utils.findRequiredViewAsType(source, R.id.program_header_pager, "field 'mHeaderPager'", ViewPager.class);
        target.mHeaderContainer = Utils.findRequiredView(source, R.id.program_header_pager_container, "field 'mHeaderContainer'");
        // Each arrow lookup serves both a field and a click method, so the failure message names
        // both.
        view = Utils.findRequiredView(source, R.id.program_header_arrow_left, "field 'mArrowLeft' and method 'clickedArrowLeft'");
        target.mArrowLeft = view;
        arrowLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick (final View v)
            {
                target.clickedArrowLeft();
            }
        });
        view = Utils.findRequiredView(source, R.id.program_header_arrow_right, "field 'mArrowRight' and method 'clickedArrowRight'");
        target.mArrowRight = view;
        arrowRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick (final View v)
            {
                target.clickedArrowRight();
            }
        });
        target.mErrorView = Utils.findRequiredView(source, R.id.program_error, "field 'mErrorView'");
    }

    @Override
    public void unbind ()
    {
        ProgramView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the guard above rejects any repeat call.
        this.target = null;

        target.mRecyclerView = null;
        target.mHeaderPager = null;
        target.mHeaderContainer = null;
        target.mArrowLeft = null;
        target.mArrowRight = null;
        target.mErrorView = null;

        arrowLeftView.setOnClickListener(null);
        arrowLeftView = null;
        arrowRightView.setOnClickListener(null);
        arrowRightView = null;
    }
}
