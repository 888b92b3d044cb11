/*
 * Connects AppRatingDialog's view fields and click handlers to views found under a root view, and
 * disconnects them again. The constructor looks up each required id, assigns four fields and
 * attaches debounced click listeners that call the dialog's three handlers. It keeps the clickable
 * views so unbind can detach their listeners. unbind clears all of this and may run only once per
 * instance.
 */
package nl.elletec.rtlxl.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class AppRatingDialog_ViewBinding implements Unbinder {
    private AppRatingDialog target;

    private View cancelView;
    private View actionFeedbackView;
    private View actionPlayStoreView;

    public AppRatingDialog_ViewBinding(AppRatingDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException naming the field or method if the id
        // is missing or the view has the wrong type.
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRatingBar'", RatingBar.class);
        target.mActionsViewSwitcher = Utils.findRequiredViewAsType(source, R.id.actions, "field 'mActionsViewSwitcher'", ViewSwitcher.class);
        target.mActionsBorderView = Utils.findRequiredView(source, R.id.actions_border, "field 'mActionsBorderView'");
        target.mCelebrityImageView = Utils.findRequiredViewAsType(source, R.id.celebrity, "field 'mCelebrityImageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
        cancelView = view;
        // The debouncing listener drops clicks that arrive before the previous one has been
        // handled, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_feedback, "method 'onActionFeedbackClicked'");
        actionFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionFeedbackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_play_store, "method 'onActionPlayStoreClicked'");
        actionPlayStoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionPlayStoreClicked();
            }
        });
    }

    public void unbind() {
        AppRatingDialog target = this.target;
        // A second unbind call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRatingBar = null;
        target.mActionsViewSwitcher = null;
        target.mActionsBorderView = null;
        target.mCelebrityImageView = null;

        // Listeners are removed so that these views no longer hold references back to the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        actionFeedbackView.setOnClickListener(null);
        actionFeedbackView = null;
        actionPlayStoreView.setOnClickListener(null);
        actionPlayStoreView = null;

        this.target = null;
    }
}
