/*
 * ButterKnife binding for RegistrationStep2. The constructor finds each required view and stores
 * it in the step. It adds a TextWatcher to each name field that forwards afterTextChanged to
 * nameTextChanged. It also routes debounced clicks on the next button to onNextClicked. The birth
 * date field gets only its field assignment, because its focus and click handling are set in the
 * step's onViewCreated. Each name view and its watcher are kept as a pair, because TextView can
 * remove a watcher only by the same instance that was added. unbind may run once. It nulls the
 * step's fields, removes both watchers and the click listener, and throws if it is called again.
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

public class RegistrationStep2_ViewBinding implements Unbinder {
  private RegistrationStep2 target;

  /**
   * View and watcher pairs kept so that unbind can remove exactly the watchers added here.
   */
  private View firstNameView;
  private TextWatcher firstNameWatcher;
  private View lastNameView;
  private TextWatcher lastNameWatcher;
  private View nextButtonView;

  public RegistrationStep2_ViewBinding(final RegistrationStep2 target, View view) {
    this.target = target;

    // Found as a plain View and then cast, because the raw view is also needed to add the watcher.
    View firstNameViewLocal = Utils.findRequiredView(view, R.id.first_name, "field 'mFirstNameEditText' and method 'nameTextChanged'");
    target.mFirstNameEditText = Utils.castView(firstNameViewLocal, R.id.first_name, "field 'mFirstNameEditText'", RtlEditText.class);
    firstNameView = firstNameViewLocal;
    firstNameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      // Only the after-change hook forwards, so nameTextChanged sees the field with the edit
      // already applied. castParam hands the Editable on as a CharSequence, which an Editable
      // always is.
      @Override
      public void afterTextChanged(Editable p0) {
        target.nameTextChanged(Utils.castParam(p0, "afterTextChanged", 0, "nameTextChanged", 0, CharSequence.class));
      }
    };
    ((TextView) firstNameView).addTextChangedListener(firstNameWatcher);
    // Same wiring as the first name field, calling the same nameTextChanged method.
    View lastNameViewLocal = Utils.findRequiredView(view, R.id.last_name, "field 'mLastNameEditText' and method 'nameTextChanged'");
    target.mLastNameEditText = Utils.castView(lastNameViewLocal, R.id.last_name, "field 'mLastNameEditText'", RtlEditText.class);
    lastNameView = lastNameViewLocal;
    lastNameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.nameTextChanged(Utils.castParam(p0, "afterTextChanged", 0, "nameTextChanged", 0, CharSequence.class));
      }
    };
    ((TextView) lastNameView).addTextChangedListener(lastNameWatcher);
    // No method is bound to the birth date field here.
    target.mBirthDateTextView = Utils.findRequiredViewAsType(view, R.id.birth_date, "field 'mBirthDateTextView'", TextView.class);
    View nextButton = Utils.findRequiredView(view, R.id.next_button, "field 'mNextButton' and method 'onNextClicked'");
    target.mNextButton = Utils.castView(nextButton, R.id.next_button, "field 'mNextButton'", Button.class);
    nextButtonView = nextButton;
    // The debouncing listener ignores further clicks until the current one has been handled.
    nextButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationStep2 target = this.target;
    // A second unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstNameEditText = null;
    target.mLastNameEditText = null;
    target.mBirthDateTextView = null;
    target.mNextButton = null;

    ((TextView) firstNameView).removeTextChangedListener(firstNameWatcher);
    // The watcher was removed using this same instance, which is why it had to be kept.
    firstNameWatcher = null;
    firstNameView = null;
    ((TextView) lastNameView).removeTextChangedListener(lastNameWatcher);
    lastNameWatcher = null;
    lastNameView = null;
    // Detaches the click listener so the button no longer refers to the step.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
