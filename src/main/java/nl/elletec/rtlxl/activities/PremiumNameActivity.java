/*
 * Reads both names from the form, trims them and saves them to the logged-in account's profile.
 * Only a save that succeeds ends the screen with RESULT_OK, so a caller waiting on the result
 * learns that the names are stored.
 */
package nl.elletec.rtlxl.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.pojo.rtl.Profile;
import com.elletec.rtlaccount.account.AccountManager;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;

/**
 * Asks for the first and last name a premium purchase needs and saves them to the account; ends
 * with RESULT_OK once saved (see PremiumHelper.ensureProfileName).
 */
public class PremiumNameActivity extends AppCompatActivity {

    EditText mFirstNameEdittext;
    EditText mLastNameEdittext;
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_name);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
    }

    void saveNames() {
        Profile names = new Profile();
        names.firstName = mFirstNameEdittext.getText().toString().trim();
        names.lastName = mLastNameEdittext.getText().toString().trim();
        // Whitespace-only input is empty after the trim; the first name is checked first, so at
        // most one field shows an error per tap.
        if (TextUtils.isEmpty(names.firstName)) {
            mFirstNameEdittext.setError(getString(R.string.premium_name_required));
            return;
        }
        if (TextUtils.isEmpty(names.lastName)) {
            mLastNameEdittext.setError(getString(R.string.premium_name_required));
            return;
        }
        AccountManager accountManager = AccountHelper.getInstance().getSession();
        // The profile sent holds only the two names; the account's uid picks whose profile is
        // updated.
        accountManager.updateProfile(accountManager.getUid(), names, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void value) {
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed save keeps the screen open and shows the generic error on the
                // first-name field, so the user can try again.
                mFirstNameEdittext.setError(getString(R.string.auth_generic_error));
            }
        });
    }

    /** The purchase stops when the names were not given. */
    public static class NoNameEnteredException extends Exception {
    }
}
