/*
 * Wires the dialog's views and click handlers. The scene root, root area and window area are
 * required. The two buttons and the subtitle are optional, because they exist only in some scene
 * layouts. Every click goes through a debouncing listener that forwards to the dialog's handler,
 * and unbind clears the fields and removes each listener it set.
 */
package nl.elletec.rtlxl.ui.connect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.views.RtlTextView;

public class ConnectSyncDialog_ViewBinding implements Unbinder {
  private ConnectSyncDialog target;

  /**
   * Kept so unbind can remove the listener; stays null if the layout had no primary button.
   */
  private View primaryButtonView;

  private View secondaryButtonView;

  private View rootView;

  private View windowView;

  public ConnectSyncDialog_ViewBinding(final ConnectSyncDialog target, View source) {
    this.target = target;

    View view;
    target.mSceneRoot = Utils.findRequiredViewAsType(source, R.id.scene_root, "field 'mSceneRoot'", ViewGroup.class);
    // findViewById is called directly so a missing button yields null instead of an exception.
    // castView passes null through and checks the type only of a view that was found.
    view = source.findViewById(R.id.dialog_connect_sync_primary_button);
    target.mPrimaryButton = Utils.castView(view, R.id.dialog_connect_sync_primary_button, "field 'mPrimaryButton'", Button.class);
    if (view != null) {
      primaryButtonView = view;
      // The debouncing listener ignores further clicks until the current one has been handled, so
      // a double tap does not run the handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onPrimaryButtonClicked();
        }
      });
    }
    view = source.findViewById(R.id.dialog_connect_sync_secondary_button);
    target.mSecondaryButton = Utils.castView(view, R.id.dialog_connect_sync_secondary_button, "field 'mSecondaryButton'", Button.class);
    if (view != null) {
      secondaryButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSecondaryButtonClicked();
        }
      });
    }
    // Optional lookup: this is null when the current scene has no subtitle, which is why the
    // dialog checks for null before setting the text.
    target.mSubtitleTextView = Utils.findOptionalViewAsType(source, R.id.dialog_connect_sync_subtitle, "field 'mSubtitleTextView'", RtlTextView.class);
    // The root and window ids are required, so a layout without them fails here with an exception
    // that names the handler method.
    view = Utils.findRequiredView(source, R.id.connect_dialog_root, "method 'onRootClicked'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRootClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_dialog_window, "method 'onWindowClicked'");
    windowView = view;
    // Giving the window area its own listener makes it consume taps, so taps inside it do not
    // reach the root's dismiss handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWindowClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ConnectSyncDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mSceneRoot = null;
    target.mPrimaryButton = null;
    target.mSecondaryButton = null;
    target.mSubtitleTextView = null;
    if (primaryButtonView != null) primaryButtonView.setOnClickListener(null);
    if (secondaryButtonView != null) secondaryButtonView.setOnClickListener(null);
    // The constructor always sets the root and window views, so unlike the buttons they need no
    // null check.
    rootView.setOnClickListener(null);
    windowView.setOnClickListener(null);
  }
}
