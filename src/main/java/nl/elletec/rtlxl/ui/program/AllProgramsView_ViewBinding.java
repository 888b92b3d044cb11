/*
 * Binds the episode container and the program container of an AllProgramsView by id, failing if
 * either is missing or of the wrong type. unbind nulls both fields, and calling it twice throws
 * IllegalStateException.
 */
package nl.elletec.rtlxl.ui.program;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class AllProgramsView_ViewBinding implements Unbinder
{
    private AllProgramsView target;

    public AllProgramsView_ViewBinding (final AllProgramsView target, final View source)
    {
        this.target = target;

        target.mEpisodesContainer = Utils.findRequiredViewAsType(source, R.id.program_episode_container, "field 'mEpisodesContainer'", LinearLayout.class);
        target.mProgramContainer = Utils.findRequiredViewAsType(source, R.id.program_container, "field 'mProgramContainer'", LinearLayout.class);
    }

    @Override
    public void unbind ()
    {
        AllProgramsView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEpisodesContainer = null;
        target.mProgramContainer = null;
    }
}
