/*
 * Binds the URL player's surface, play button, progress bar and control layout into the activity's
 * fields, and routes taps on the surface and the play button to surfaceTouched and
 * playPauseButton. Each clickable view is looked up once and stored in a private field, so unbind
 * can detach its listener after the activity's fields are nulled. unbind works only once and
 * throws on a second call.
 */
package nl.elletec.rtlxl.activities;

import android.support.constraint.ConstraintLayout;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class SimpleUrlPlayerActivity_ViewBinding implements Unbinder {
  private SimpleUrlPlayerActivity target;

  private View playerSurfaceView;

  private View playButtonView;

  public SimpleUrlPlayerActivity_ViewBinding(final SimpleUrlPlayerActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both purposes: the same view is cast for the field and then given the
    // click listener, so the id is resolved only once.
    view = Utils.findRequiredView(source, R.id.simple_player_surface, "field 'mPlayerSurface' and method 'surfaceTouched'");
    // castView fails with a message naming the field if the view at this id is not a SurfaceView.
    target.mPlayerSurface = Utils.castView(view, R.id.simple_player_surface, "field 'mPlayerSurface'", SurfaceView.class);
    playerSurfaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.surfaceTouched();
      }
    });
    view = Utils.findRequiredView(source, R.id.simple_player_play, "field 'mPlayButton' and method 'playPauseButton'");
    target.mPlayButton = Utils.castView(view, R.id.simple_player_play, "field 'mPlayButton'", ImageView.class);
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playPauseButton();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.simple_player_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mPlayerControls = Utils.findRequiredViewAsType(source, R.id.simple_player_controls, "field 'mPlayerControls'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    SimpleUrlPlayerActivity target = this.target;
    // Calling unbind a second time throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerSurface = null;
    target.mPlayButton = null;
    target.mProgressBar = null;
    target.mPlayerControls = null;

    // Both listeners are cleared so neither anonymous class keeps the activity reachable through
    // the views.
    playerSurfaceView.setOnClickListener(null);
    playerSurfaceView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
  }
}
