/*
 * Collects a first name, last name and birth date on one registration page, keeping each value in
 * a field so it survives the view being destroyed and bound again. The getters read the live views
 * when they are bound and otherwise return the cached copies. bindViews writes the cached copies
 * back into fresh views, and onDestroyView saves the typed text before the views are dropped. The
 * Next button is enabled only when the birth date is set and both name fields have text. The date
 * comes from a DatePickerDialog limited to today and is shown as dd/MM/yyyy.
 */
package nl.elletec.rtlxl.account.registration;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.elletec.networklayer.pojo.rtl.DateValue;
import com.sollevia.rtl5.rtlxl.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nl.elletec.rtlxl.utils.KeyboardHelper;
import nl.elletec.rtlxl.views.RtlEditText;

class SocialRegistrationStep1 extends RegistrationStep {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance. Locale.US keeps
     * the digits fixed, so 5 March 1990 always shows as "05/03/1990".
     */
    private static final ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return createDateFormat();
        }

        protected DateFormat createDateFormat() {
            return new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        }
    };

    @BindView(R.id.first_name)
    RtlEditText mFirstNameEditText;

    @BindView(R.id.last_name)
    RtlEditText mLastNameEditText;

    @BindView(R.id.birth_date)
    TextView mBirthDateTextView;

    @BindView(R.id.next_button)
    Button mNextButton;

    /**
     * These are cached copies of what the user entered, used while no view is bound; they stay
     * null until set or saved.
     */
    private String firstName;
    private String lastName;
    private DateValue birthDate;

    SocialRegistrationStep1(Activity activity, int pageNumber, RegistrationNavigator.StepListener listener) {
        super(activity, pageNumber, listener);
    }

    /**
     * When the view is bound, the cache is refreshed from the field and returned. Otherwise the
     * last cached value is returned, which may be null.
     */
    String getFirstName() {
        if (mFirstNameEditText != null) {
            firstName = mFirstNameEditText.getText().toString();
        }
        return firstName;
    }

    String getLastName() {
        if (mLastNameEditText != null) {
            lastName = mLastNameEditText.getText().toString();
        }
        return lastName;
    }

    /**
     * Stores the value and also pushes it into the field if one is bound; if none is bound,
     * bindViews applies it later.
     */
    void setFirstName(String firstName) {
        this.firstName = firstName;
        if (mFirstNameEditText != null) {
            mFirstNameEditText.setText(this.firstName);
        }
    }

    void setLastName(String lastName) {
        this.lastName = lastName;
        if (mLastNameEditText != null) {
            mLastNameEditText.setText(this.lastName);
        }
    }

    DateValue getBirthDate() {
        return birthDate;
    }

    /**
     * A null argument is ignored, so this cannot clear a date that is already set. Unlike the
     * picker callback, it does not re-evaluate the Next button.
     */
    void setBirthDate(DateValue birthDate) {
        if (birthDate != null) {
            this.birthDate = birthDate;
            if (mBirthDateTextView != null) {
                mBirthDateTextView.setText(dateFormat.get().format(this.birthDate.toDate()));
            }
        }
    }

    /**
     * Runs after every edit of either name field. The argument is unused: both fields are read
     * directly, so an edit in one still checks the other.
     */
    @OnTextChanged({R.id.first_name, R.id.last_name})
    void nameTextChanged(CharSequence s) {
        boolean enableButton = birthDate != null;
        enableButton = enableButton && !mFirstNameEditText.getText().toString().isEmpty();
        enableButton = enableButton && !mLastNameEditText.getText().toString().isEmpty();

        mNextButton.setEnabled(enableButton);
    }

    @Override
    public void bindViews(View view) {
        ButterKnife.bind(this, view);

        // Gaining focus hides the keyboard and opens the picker at once. The click listener is
        // added only while the field is focused, so a further tap reopens the picker without a
        // focus change.
        mBirthDateTextView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                KeyboardHelper.hideKeyboard(activity);
                showDatePicker(v);
                v.setOnClickListener(this::showDatePicker);
            } else {
                v.setOnClickListener(null);
            }
        });
        // No keyboard input, so text only arrives from the picker.
        mBirthDateTextView.setRawInputType(InputType.TYPE_NULL);

        // The null checks leave the layout's own text in place when nothing has been entered yet.
        if (firstName != null) {
            mFirstNameEditText.setText(firstName);
        }
        if (lastName != null) {
            mLastNameEditText.setText(lastName);
        }
        if (birthDate != null) {
            mBirthDateTextView.setText(dateFormat.get().format(birthDate.toDate()));
        }

        // Uses the same rule as nameTextChanged but reads the cached fields; TextUtils.isEmpty
        // treats null as empty, so a name that was never set keeps the button disabled.
        boolean enableButton = birthDate != null;
        enableButton = enableButton && !TextUtils.isEmpty(firstName);
        enableButton = enableButton && !TextUtils.isEmpty(lastName);
        mNextButton.setEnabled(enableButton);

        // Skips the state-change animation so the button shows its final enabled or disabled look
        // at once.
        mNextButton.jumpDrawablesToCurrentState();
    }

    @Override
    public void onDestroyView() {
        // Assumes the views are still bound. It saves the current text first, so the getters and
        // the next bindViews still see what was typed.
        firstName = mFirstNameEditText.getText().toString();
        lastName = mLastNameEditText.getText().toString();
        mFirstNameEditText = null;
        mLastNameEditText = null;
        mBirthDateTextView = null;
        mNextButton = null;
    }

    @Override
    public void onPageShown() {
        // Focuses the first empty name field, first name before last name; if both are filled,
        // nothing is focused.
        if (TextUtils.isEmpty(mFirstNameEditText.getText())) {
            mFirstNameEditText.requestFocus();
        } else if (TextUtils.isEmpty(mLastNameEditText.getText())) {
            mLastNameEditText.requestFocus();
        }
    }

    @OnClick(R.id.next_button)
    void onNextClicked() {
        // Checks all three values again before advancing, then clears focus so neither name field
        // keeps it on the page that is left.
        if (!TextUtils.isEmpty(mFirstNameEditText.getText()) && !TextUtils.isEmpty(mLastNameEditText.getText()) && birthDate != null) {
            goToNextStep();
            mFirstNameEditText.clearFocus();
            mLastNameEditText.clearFocus();
        }
    }

    private void showDatePicker(View view) {
        // The field stays blank while the dialog is open; the cancel listener puts the old date
        // back if there is one.
        mBirthDateTextView.setText(null);
        // The picker opens on the existing birth date, or on a default DateValue when none is set.
        // The picker counts months from 0 and DateValue counts from 1, so March is 2 in the dialog
        // and 3 in DateValue.
        final DateValue tmpBirthDate = birthDate == null ? new DateValue() : birthDate;
        DatePickerDialog dialog = new DatePickerDialog(view.getContext(), (datePicker, year, monthOfYear, dayOfMonth) -> {
            birthDate = new DateValue(year, monthOfYear + 1, dayOfMonth);
            mBirthDateTextView.setText(dateFormat.get().format(birthDate.toDate()));

            // birthDate was just set, so only the two names decide whether the button is enabled.
            boolean enableButton = !TextUtils.isEmpty(mFirstNameEditText.getText());
            enableButton = enableButton && !TextUtils.isEmpty(mLastNameEditText.getText());
            mNextButton.setEnabled(enableButton);
        }, tmpBirthDate.getYear(), tmpBirthDate.getMonth() - 1, tmpBirthDate.getDay());

        dialog.setOnCancelListener((cancelledDialog) -> {
            if (birthDate != null) {
                mBirthDateTextView.setText(dateFormat.get().format(birthDate.toDate()));
            }
        });
        // Capping the picker at the current time keeps future dates from being chosen.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

}
