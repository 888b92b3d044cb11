/*
 * Wires a BaseVideoPlayerActivity.HeaderViewHolder to views found inside a source view. The
 * constructor looks up each required view by id and stores it in the holder's fields. It also
 * attaches debounced click listeners that forward to the holder's onTitleContainerClicked and
 * onSynopsisClicked. The two clicked views are also kept in this binder so unbind can detach their
 * listeners. unbind clears the holder's fields and listeners and may run only once; a second call
 * throws IllegalStateException.
 */
package nl.elletec.rtlxl.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class BaseVideoPlayerActivity$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how unbind detects that the bindings were already
   * released.
   */
  private BaseVideoPlayerActivity.HeaderViewHolder target;

  private View synopsisView;

  private View titleContainerView;

  /**
   * Each findRequired lookup fails with an exception that names the quoted field when the id is
   * missing from source. The holder's fields are assigned directly, so they cannot be private.
   */
  public BaseVideoPlayerActivity$HeaderViewHolder_ViewBinding(final BaseVideoPlayerActivity.HeaderViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.videoplayer_title_container, "field 'titleContainer' and method 'onTitleContainerClicked'");
    target.titleContainer = view;
    titleContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleContainerClicked();
      }
    });
    target.episode = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.episode, "field 'episode'", TextView.class);
    target.when = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.when, "field 'when'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.duration, "field 'duration'", TextView.class);
    view = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.synopsis, "field 'synopsis' and method 'onSynopsisClicked'");
    // The synopsis view is looked up once as a plain View, so the same reference can carry the
    // click listener, and is then cast to TextView for the field.
    target.synopsis = Utils.castView(view, com.sollevia.rtl5.rtlxl.R.id.synopsis, "field 'synopsis'", TextView.class);
    synopsisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSynopsisClicked();
      }
    });
    target.dot2 = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.item_footer_dot_2, "field 'dot2'");
    target.footerContainer = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.footer_container, "field 'footerContainer'");
    target.nicamContainer = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.nicam_container, "field 'nicamContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseVideoPlayerActivity.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.titleContainer = null;
    target.episode = null;
    target.when = null;
    target.duration = null;
    target.synopsis = null;
    target.dot2 = null;
    target.footerContainer = null;
    target.nicamContainer = null;

    // The listeners are removed through the binder's own view references, because the holder's
    // fields were already cleared above.
    titleContainerView.setOnClickListener(null);
    titleContainerView = null;
    synopsisView.setOnClickListener(null);
    synopsisView = null;
  }
}
