/*
 * Binds the first and last name fields and the toolbar to PremiumNameActivity and sends clicks on
 * the ok button to saveNames; all four lookups are required. unbind clears the fields and the
 * listener and throws if called twice.
 */
package nl.elletec.rtlxl.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class PremiumNameActivity_ViewBinding implements Unbinder {
  private PremiumNameActivity target;

  /**
   * Kept so unbind can detach the ok button's listener, since the activity has no field for that
   * button.
   */
  private View okButtonView;

  public PremiumNameActivity_ViewBinding(final PremiumNameActivity target, View source) {
    this.target = target;

    View view;
    target.mFirstNameEdittext = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'mFirstNameEdittext'", EditText.class);
    target.mLastNameEdittext = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'mLastNameEdittext'", EditText.class);
    // The toolbar id comes from com.elletec.rtlanalytics.R rather than the app's R class.
    target.mToolbar = Utils.findRequiredViewAsType(source, com.elletec.rtlanalytics.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.ok_button, "method 'saveNames'");
    okButtonView = view;
    // Debounced, so a quick double tap calls saveNames only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveNames();
      }
    });
  }

  @Override
  public void unbind() {
    PremiumNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind hits the check above instead of running the
    // cleanup again.
    this.target = null;

    target.mFirstNameEdittext = null;
    target.mLastNameEdittext = null;
    target.mToolbar = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
