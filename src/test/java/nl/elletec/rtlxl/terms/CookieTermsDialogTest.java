/*
 * Opens the cookie terms dialog through a bare host activity, pages its four slides with the arrow
 * buttons, checks the arrow drawable shown at each end, then accepts. Acceptance is checked twice:
 * the approval flag in PreferenceStore is true, and a second checkTerms call shows no new dialog.
 */
package nl.elletec.rtlxl.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.elletec.networklayer.Await;
import com.sollevia.rtl5.rtlxl.R;
import com.valraro.core.prefs.PreferenceStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.ContentServer;
import nl.elletec.rtlxl.activities.BaseActivity;

/** The cookie terms, asked for by the main screen's terms check (MainActivity.initTerms). */
@RunWith(RobolectricTestRunner.class)
public class CookieTermsDialogTest {

    /** Stands in for the main screen, which the injector hands the terms repository. */
    public static class Host extends BaseActivity {
        /**
         * Package-visible so the test can call checkTerms on the repository the host was given.
         */
        TermsRepository termsManager;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so views inflated for this activity resolve
            // AppTheme attributes.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.shared();
    }

    /**
     * Reads, through the Robolectric shadow, which drawable resource the ImageView's current
     * drawable was built from, so it can be compared with R.drawable ids.
     */
    private static int imageOf(Dialog dialog, int id) {
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A tap, then the main looper runs (ButterKnife takes the next tap only after that). */
    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesThroughTheSlidesAndAcceptingIsKept() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.termsManager.checkTerms(host);
        Await.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager slider = dialog.findViewById(R.id.terms_slider);
        // Four dots mean four slides, so valid positions run from 0 to 3.
        assertEquals(4, ((TabLayout) dialog.findViewById(R.id.terms_slider_dots)).getTabCount());

        tap(dialog, R.id.terms_arrow_right);
        assertEquals(1, slider.getCurrentItem());
        assertEquals(R.drawable.terms_arrow_left, imageOf(dialog, R.id.terms_arrow_left));
        TextView title = slider.getChildAt(1).findViewById(R.id.terms_slide_title);
        assertEquals("Gegevens verzamelen", title.getText().toString());

        // From slide 1 the taps go to 2, then 3, then stay at 3, so a tap on the last slide does
        // not move past it; there the right arrow shows its white drawable.
        for (int i = 0; i < 3; i++) tap(dialog, R.id.terms_arrow_right);
        assertEquals(3, slider.getCurrentItem());
        assertEquals(R.drawable.terms_arrow_right_white, imageOf(dialog, R.id.terms_arrow_right));
        // Three left taps go from 3 to 0; on the first slide the left arrow switches to its white
        // drawable, unlike on slide 1 above.
        for (int i = 0; i < 3; i++) tap(dialog, R.id.terms_arrow_left);
        assertEquals(0, slider.getCurrentItem());
        assertEquals(R.drawable.terms_arrow_left_white, imageOf(dialog, R.id.terms_arrow_left));

        tap(dialog, R.id.terms_ok);
        Await.waitFor(() -> !dialog.isShowing());

        // Once approved, the next start asks nothing.
        Host next = Robolectric.buildActivity(Host.class).setup().get();
        // The original host's repository is asked again with the new activity; with the flag
        // stored, idling the looper shows nothing, so the latest dialog is still the accepted one.
        host.termsManager.checkTerms(next);
        assertTrue(PreferenceStore.getBoolean(TermsRepository.KEY_APPROVED, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
