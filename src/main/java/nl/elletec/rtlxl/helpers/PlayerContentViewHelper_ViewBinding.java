/*
 * Assigns PlayerContentViewHelper's two LinearLayout fields from a root view, throwing if either
 * id is missing or is not a LinearLayout, and clears both fields on unbind.
 */
package nl.elletec.rtlxl.helpers;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class PlayerContentViewHelper_ViewBinding implements Unbinder {
    private PlayerContentViewHelper target;

    public PlayerContentViewHelper_ViewBinding(PlayerContentViewHelper target, View source) {
        this.target = target;

        target.mNewestContentContainer = Utils.findRequiredViewAsType(source, R.id.program_newest_container, "field 'mNewestContentContainer'", LinearLayout.class);
        target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.program_episode_container, "field 'mContentContainer'", LinearLayout.class);
    }

    public void unbind() {
        PlayerContentViewHelper target = this.target;
        // Unbinding twice throws, because the target reference is dropped at the end of the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNewestContentContainer = null;
        target.mContentContainer = null;

        this.target = null;
    }
}
