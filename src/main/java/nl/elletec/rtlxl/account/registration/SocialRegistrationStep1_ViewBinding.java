/*
 * Connects SocialRegistrationStep1's fields to views in the source layout, found by id. Text
 * changes in either name field are forwarded to nameTextChanged, and clicks on the Next button to
 * onNextClicked. The views and watchers it attaches are kept in fields, so unbind can detach
 * exactly those listeners and clear the target's view fields. unbind can run once per binding.
 */
package nl.elletec.rtlxl.account.registration;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.views.RtlEditText;

public class SocialRegistrationStep1_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as cleared.
   */
  private SocialRegistrationStep1 target;

  /**
   * The view and watcher are kept together so that unbind removes the very watcher that was added
   * here.
   */
  private View firstNameView;

  private TextWatcher firstNameTextWatcher;

  private View lastNameView;

  private TextWatcher lastNameTextWatcher;

  private View nextButtonView;

  public SocialRegistrationStep1_ViewBinding(final SocialRegistrationStep1 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.first_name, "field 'mFirstNameEditText' and method 'nameTextChanged'");
    target.mFirstNameEditText = Utils.castView(view, R.id.first_name, "field 'mFirstNameEditText'", RtlEditText.class);
    firstNameView = view;
    // Only afterTextChanged forwards, and the other two callbacks are empty, so nameTextChanged
    // runs once per edit with the whole Editable.
    firstNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.nameTextChanged(Utils.castParam(s, "afterTextChanged", 0, "nameTextChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(firstNameTextWatcher);
    // Both name watchers call the same method, so an edit in either field re-evaluates the Next
    // button.
    view = Utils.findRequiredView(source, R.id.last_name, "field 'mLastNameEditText' and method 'nameTextChanged'");
    target.mLastNameEditText = Utils.castView(view, R.id.last_name, "field 'mLastNameEditText'", RtlEditText.class);
    lastNameView = view;
    lastNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.nameTextChanged(Utils.castParam(s, "afterTextChanged", 0, "nameTextChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(lastNameTextWatcher);
    // No listener is added to the birth date view; SocialRegistrationStep1 attaches its own focus
    // and click handling in bindViews.
    target.mBirthDateTextView = Utils.findRequiredViewAsType(source, R.id.birth_date, "field 'mBirthDateTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'onNextClicked'");
    target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", Button.class);
    nextButtonView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap does not advance twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SocialRegistrationStep1 target = this.target;
    // A second unbind throws instead of failing on the nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each watcher is removed from the view itself, because the view can outlive this binding and
    // would otherwise keep calling into the target.
    target.mFirstNameEditText = null;
    ((TextView) firstNameView).removeTextChangedListener(firstNameTextWatcher);
    firstNameTextWatcher = null;
    firstNameView = null;
    target.mLastNameEditText = null;
    ((TextView) lastNameView).removeTextChangedListener(lastNameTextWatcher);
    lastNameTextWatcher = null;
    lastNameView = null;
    target.mBirthDateTextView = null;
    target.mNextButton = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
