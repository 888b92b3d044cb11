/*
 * Binds the payment wall's views to PaymentWallActivity and wires five buttons to three handlers:
 * the switch button to videolandButtonClick, two views to videolandClose and two to
 * openVideolandTab. Only the subscription container is required; the toolbar, title, background
 * and description are optional, and the loader and buttons are found with plain findViewById, so
 * one binding serves layouts that hold only some of them. Each absent view leaves its field or
 * listener reference null, and unbind checks each reference before detaching it.
 */
package nl.elletec.rtlxl.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;
import com.valraro.tfimageview.TFImageView;

import nl.elletec.rtlxl.views.RtlTextView;

public class PaymentWallActivity_ViewBinding implements Unbinder {
  private PaymentWallActivity target;

  private View switchButtonView;

  private View playCloseView;

  private View playVideoView;

  private View moreInfoButtonView;

  private View playInfoView;

  public PaymentWallActivity_ViewBinding(final PaymentWallActivity target, View source) {
    this.target = target;

    View view;
    // The only required lookup; every layout used here must contain subscription_container or the
    // constructor throws.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.subscription_container, "field 'mContainer'", ViewGroup.class);
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.subscription_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findOptionalViewAsType(source, R.id.subscription_title, "field 'mTitle'", TextView.class);
    target.mBackground = Utils.findOptionalViewAsType(source, R.id.subscription_line, "field 'mBackground'", TFImageView.class);
    target.mDescription = Utils.findOptionalViewAsType(source, R.id.subscription_desc, "field 'mDescription'", TextView.class);
    // Plain findViewById stores null without an error when the id is missing.
    target.mLoader = source.findViewById(R.id.payment_loader);
    view = source.findViewById(R.id.switch_button_title);
    // castView passes a null view through as null, so mSwitchButton is null on layouts without the
    // switch button, while a view of another class still throws.
    target.mSwitchButton = Utils.castView(view, R.id.switch_button_title, "field 'mSwitchButton'", RtlTextView.class);
    // A listener is attached, and its reference kept, only when the view exists; unbind relies on
    // the null reference to skip it.
    if (view != null) {
      switchButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.videolandButtonClick();
        }
      });
    }
    view = source.findViewById(R.id.videoland_play_close);
    if (view != null) {
      playCloseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.videolandClose();
        }
      });
    }
    view = source.findViewById(R.id.videoland_play_video);
    if (view != null) {
      playVideoView = view;
      // The play-video view calls videolandClose, the same handler as the close view.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.videolandClose();
        }
      });
    }
    view = source.findViewById(R.id.subscription_button_more_info);
    if (view != null) {
      moreInfoButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.openVideolandTab();
        }
      });
    }
    view = source.findViewById(R.id.videoland_play_info);
    if (view != null) {
      playInfoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.openVideolandTab();
        }
      });
    }
  }

  @Override
  public void unbind() {
    PaymentWallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mToolbar = null;
    target.mTitle = null;
    target.mBackground = null;
    target.mDescription = null;
    target.mLoader = null;
    target.mSwitchButton = null;

    // Each reference is null when its view was absent at bind time, so these checks keep unbind
    // from throwing on such layouts.
    if (switchButtonView != null) {
      switchButtonView.setOnClickListener(null);
      switchButtonView = null;
    }
    if (playCloseView != null) {
      playCloseView.setOnClickListener(null);
      playCloseView = null;
    }
    if (playVideoView != null) {
      playVideoView.setOnClickListener(null);
      playVideoView = null;
    }
    if (moreInfoButtonView != null) {
      moreInfoButtonView.setOnClickListener(null);
      moreInfoButtonView = null;
    }
    if (playInfoView != null) {
      playInfoView.setOnClickListener(null);
      playInfoView = null;
    }
  }
}
