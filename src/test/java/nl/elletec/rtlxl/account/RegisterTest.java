/*
 * Walks the multi-page RegisterActivity through Robolectric. The page helpers find the current
 * page of the BlockingVariableViewPager by its position tag and act on views inside it.
 * waitForPage polls until the pager has moved and the page is laid out. The test covers field
 * validation, an address the server reports as taken, the birth-date picker, stepping back, the
 * gender choice and the terms dialog, then checks the new session and profile. SocialLoginTest
 * reuses these helpers for its own registration pages.
 */
package nl.elletec.rtlxl.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elletec.networklayer.Await;
import com.elletec.networklayer.pojo.rtl.Profile;
import com.elletec.rtlaccount.account.AccountManager;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.ContentServer;
import nl.elletec.rtlxl.views.BlockingVariableViewPager;

/** Registering with e-mail in the registration steps. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.shared();
    }

    @After
    public void logout() {
        AccountHelper.getInstance().getSession().logout();
    }

    static View page(Activity activity) {
        BlockingVariableViewPager pager = activity.findViewById(R.id.view_pager);
        // Pages are looked up by a tag equal to their position, so views with the same id on other
        // pages are never hit. findViewWithTag returns null while the current page is not
        // attached.
        return pager.findViewWithTag(pager.getCurrentItem());
    }

    static void clickOnPage(Activity activity, int id) {
        page(activity).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void typeOnPage(Activity activity, int id, String text) {
        ((TextView) page(activity).findViewById(id)).setText(text);
    }

    static void waitForPage(Activity activity, int index) throws InterruptedException {
        BlockingVariableViewPager pager = activity.findViewById(R.id.view_pager);
        // Both conditions are needed, because the current item can change before a page with that
        // tag exists in the pager.
        Await.waitFor(() -> pager.getCurrentItem() == index && pager.findViewWithTag(index) != null);
        // Every page waited for must show a next button, so a page without one fails here.
        assertPageShown(activity, R.id.next_button);
    }

    /** The current page is laid out with a height, down to those views. */
    static void assertPageShown(Activity activity, int... ids) {
        // Layout runs on the looper, so the looper is idled first. A view that is not laid out or
        // is gone has height 0.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : ids) {
            assertTrue(page(activity).findViewById(id).getHeight() > 0);
        }
    }

    @Test
    public void registerInStepsShowsValidationErrorsThenLogsTheNewAccountIn() throws Exception {
        // An account is created for this address first, so the server later refuses it with the
        // already-exists message.
        LoginTest.register("taken@example.org", "secret1");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        LoginTest.click(register, R.id.email_opener);
        assertPageShown(register, R.id.email, R.id.next_button);
        TextView emailError = page(register).findViewById(R.id.email_error_text);
        TextView passwordError = page(register).findViewById(R.id.password_error_text);

        typeOnPage(register, R.id.email, "no-address");
        clickOnPage(register, R.id.next_button);
        assertEquals(register.getString(R.string.auth_error_invalid_email), emailError.getText().toString());
        typeOnPage(register, R.id.email, "taken@example.org");
        typeOnPage(register, R.id.password, "abc");
        clickOnPage(register, R.id.next_button);
        // The three-letter password is refused. Only the error's visibility is checked, not its
        // text.
        assertEquals(View.VISIBLE, passwordError.getVisibility());
        typeOnPage(register, R.id.password, "secret2");
        clickOnPage(register, R.id.next_button);
        // Only the server knows the address is taken, so the test waits for this error text.
        Await.waitFor(() -> emailError.getText().toString().equals(register.getString(R.string.auth_register_already_exists)));

        typeOnPage(register, R.id.email, "new@example.org");
        clickOnPage(register, R.id.next_button);
        waitForPage(register, 1);

        typeOnPage(register, R.id.first_name, "Anna");
        typeOnPage(register, R.id.last_name, "Jansen");
        // Focusing the birth-date field opens the date picker, which is then taken as the latest
        // dialog.
        page(register).findViewById(R.id.birth_date).requestFocus();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickOnPage(register, R.id.next_button);
        waitForPage(register, 2);

        // Back two steps and forward again, no gender is chosen for the user.
        register.onBackPressed();
        register.onBackPressed();
        // Two back presses from the third page return to the first.
        waitForPage(register, 0);
        clickOnPage(register, R.id.next_button);
        waitForPage(register, 1);
        clickOnPage(register, R.id.next_button);
        waitForPage(register, 2);
        // -1 means that no button in the group is checked.
        assertEquals(-1, ((RadioGroup) page(register).findViewById(R.id.gender_group)).getCheckedRadioButtonId());
        ((RadioButton) page(register).findViewById(R.id.gender_female)).setChecked(true);
        clickOnPage(register, R.id.next_button);
        waitForPage(register, 3);

        // The last step asks to accept the terms; accepting registers the account.
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting starts the registration request, so the test waits for the screen to finish.
        Await.waitFor(register::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        AccountManager session = AccountHelper.getInstance().getSession();
        assertTrue(session.isLoggedIn());
        Profile profile = session.getProfile();
        assertEquals("new@example.org", profile.email);
        assertEquals("Anna Jansen", profile.firstName + " " + profile.lastName);
    }
}
