/*
 * Second registration step: it collects a first name, a last name and a birth date. The date can
 * be entered only through a DatePickerDialog. The birth date field refuses keyboard input, opens
 * the picker when it gains focus, and reopens it on later taps while focused. The next button is
 * enabled only when a date is chosen and both names are non-empty. That rule is re-checked after
 * each name edit (through the binding's text watchers), after a date is picked, and when the view
 * is built. As in the first step, the names are copied out in onDestroyView and restored in
 * onViewCreated. The date lives only in a field.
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

class RegistrationStep2 extends RegistrationStepBase {
    @BindView(R.id.first_name) RtlEditText mFirstNameEditText;
    @BindView(R.id.last_name) RtlEditText mLastNameEditText;
    @BindView(R.id.birth_date) TextView mBirthDateTextView;
    @BindView(R.id.next_button) Button mNextButton;

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance. Locale.US keeps
     * the output fixed across device locales; for example, 5 March 1990 prints as 05/03/1990.
     */
    private static final ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {
        protected DateFormat createDateFormat() {
            return new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        }

        // Called by ThreadLocal on a thread's first get().
        @Override protected DateFormat initialValue() {
            return createDateFormat();
        }
    };

    private String firstName;
    private String lastName;
    /**
     * Set only by the picker callback. null means no date has been chosen yet and keeps the next
     * button disabled.
     */
    private DateValue birthDate;

    RegistrationStep2(Activity activity, int titleResId, RegistrationFlow.StepListener listener) {
        super(activity, titleResId, listener);
    }

    /**
     * Live field when bound, otherwise the copy saved in onDestroyView.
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

    DateValue getBirthDate() {
        return birthDate;
    }

    /**
     * Called after every edit of either name field. The text argument is ignored and all three
     * inputs are read again, so either field re-applies the whole enable rule.
     */
    @SuppressWarnings("UnusedParameters")
    @OnTextChanged void nameTextChanged(CharSequence text) {
        mNextButton.setEnabled(birthDate != null &&
                !mFirstNameEditText.getText().toString().isEmpty() &&
                !mLastNameEditText.getText().toString().isEmpty());
    }

    @Override
    public void onViewCreated(View rootView) {
        ButterKnife.bind(this, rootView);
        // The first tap focuses the field, which opens the picker. Later taps do not change focus,
        // so a click listener reopens the picker, and it is removed once focus leaves.
        mBirthDateTextView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                KeyboardHelper.hideKeyboard(this.activity);
                showDatePicker(v);
                v.setOnClickListener(v1 -> showDatePicker(v1));
            } else {
                v.setOnClickListener(null);
            }
        });
        // TYPE_NULL keeps the soft keyboard from opening, so the field is filled only by the
        // picker.
        mBirthDateTextView.setRawInputType(InputType.TYPE_NULL);
        if (firstName != null) {
            mFirstNameEditText.setText(firstName);
        }
        if (lastName != null) {
            mLastNameEditText.setText(lastName);
        }
        if (birthDate != null) {
            mBirthDateTextView.setText(dateFormat.get().format(birthDate.toDate()));
        }
        // Uses the saved strings, which the fields were just filled from.
        mNextButton.setEnabled(birthDate != null && !TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName));
        mNextButton.jumpDrawablesToCurrentState();
    }

    @Override
    public void onDestroyView() {
        // Only the names need saving here, because birthDate is not held in a view.
        firstName = mFirstNameEditText.getText().toString();
        lastName = mLastNameEditText.getText().toString();
        mFirstNameEditText = null;
        mLastNameEditText = null;
        mBirthDateTextView = null;
        mNextButton = null;
    }

    @Override
    public void onResume() {
        // Focuses the first name field that is empty, or neither field if both have text.
        if (TextUtils.isEmpty(mFirstNameEditText.getText())) {
            mFirstNameEditText.requestFocus();
        } else if (TextUtils.isEmpty(mLastNameEditText.getText())) {
            mLastNameEditText.requestFocus();
        }
    }

    @OnClick void onNextClicked() {
        // Repeats the enable rule as a guard. Focus is cleared from both name fields whether or
        // not the step advances.
        if (!TextUtils.isEmpty(mFirstNameEditText.getText()) &&
                !TextUtils.isEmpty(mLastNameEditText.getText()) &&
                birthDate != null) {
            nextStep();
        }
        mFirstNameEditText.clearFocus();
        mLastNameEditText.clearFocus();
    }

    private void showDatePicker(View v) {
        // Blanks the field while the dialog is open. The cancel listener below restores an earlier
        // date.
        mBirthDateTextView.setText(null);

        // The dialog opens on the chosen date, or on a fresh DateValue's fields when no date has
        // been chosen yet.
        DateValue dateValue = birthDate;
        if (dateValue == null) {
            dateValue = new DateValue();
        }

        DatePickerDialog dlg = new DatePickerDialog(
                v.getContext(),
                (datePicker, year, month, day) -> {
                    // The picker uses months 0 to 11, while DateValue uses 1 to 12. Picking March
                    // gives month 2, which is stored as 3, and getMonth() - 1 below turns it back
                    // for the dialog.
                    birthDate = new DateValue(year, month + 1, day);
                    mBirthDateTextView.setText(dateFormat.get().format(birthDate.toDate()));
                    // birthDate was just set, so only the two names decide whether the button is
                    // enabled.
                    mNextButton.setEnabled(
                            !TextUtils.isEmpty(mFirstNameEditText.getText()) &&
                            !TextUtils.isEmpty(mLastNameEditText.getText())
                    );
                },
                dateValue.getYear(), dateValue.getMonth() - 1, dateValue.getDay()
        );
        // On cancel, the earlier date is shown again. If no date was chosen before, the field
        // stays blank.
        dlg.setOnCancelListener(dialog -> {
            if (birthDate != null)
                mBirthDateTextView.setText(dateFormat.get().format(birthDate.toDate()));
        });
        // Future dates cannot be picked. The limit is the current time when the dialog opens.
        dlg.getDatePicker().setMaxDate(new Date().getTime());
        dlg.show();
    }
}
