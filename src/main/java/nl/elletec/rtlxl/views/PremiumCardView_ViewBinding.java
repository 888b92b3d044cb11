/*
 * Binds PremiumCardView's view fields to one inflated scene layout and wires the premium button's
 * click, then undoes both on unbind. Every lookup tolerates a missing id, so a scene without a
 * view leaves that field null and a missing button gets no listener. Clicks are debounced and
 * forwarded to onPremiumButtonClicked. unbind clears the fields and the listener, and throws if
 * called a second time.
 */
package nl.elletec.rtlxl.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.sollevia.rtl5.rtlxl.R;

public class PremiumCardView_ViewBinding implements Unbinder
{
  private PremiumCardView target;
  /**
   * Kept so unbind can remove the click listener from the exact view it was set on.
   */
  private android.view.View premiumButton;

  public PremiumCardView_ViewBinding(PremiumCardView target, View view) {
    this.target = target;

    target.mRenewDateTextView = butterknife.internal.Utils.findOptionalViewAsType(view, R.id.premium_view_renew_date_text, "field 'mRenewDateTextView'", TextView.class);
    View buttonView = view.findViewById(R.id.premium_cardview_button);
    target.mButton = buttonView;
    if (buttonView != null) {
      this.premiumButton = buttonView;
      buttonView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View v) {
          target.onPremiumButtonClicked();
        }
      });
    }
    target.mVideolandTitle = butterknife.internal.Utils.findOptionalViewAsType(view, R.id.premium_videoland_title, "field 'mVideolandTitle'", TextView.class);
    target.mVideolandDesc = butterknife.internal.Utils.findOptionalViewAsType(view, R.id.premium_videoland_desc, "field 'mVideolandDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    PremiumCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRenewDateTextView = null;
    target.mButton = null;
    target.mVideolandTitle = null;
    target.mVideolandDesc = null;

    if (this.premiumButton != null) {
      this.premiumButton.setOnClickListener(null);
      this.premiumButton = null;
    }
  }
}
