package nl.elletec.rtlxl.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elletec.networklayer.pojo.rtl.TermsBlock;
import com.elletec.networklayer.pojo.rtl.TermsInfo;
import com.elletec.networklayer.pojo.rtl.TermsInfoData;
import com.sollevia.rtl5.rtlxl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import nl.elletec.rtlxl.main.MainTabsTest;

/**
 * The cookie terms dialog. Nothing in the tree subclasses it, so the test plays the screen that
 * shows it and keeps the accepted terms.
 */
@RunWith(RobolectricTestRunner.class)
public class CookieTermsDialogTest {

    private TermsInfo accepted;

    private static TermsInfo terms() {
        TermsInfo info = new TermsInfo();
        info.GDPR = new TermsInfoData();
        info.GDPR.blocks = new ArrayList<>();
        for (String id : new String[]{"allBrands", "collectData", "whichData"}) {
            TermsBlock block = new TermsBlock();
            block.identifier = id;
            block.title = "title " + id;
            block.description = "about " + id;
            info.GDPR.blocks.add(block);
        }
        return info;
    }

    private static int imageOf(CookieTermsDialog dialog, int id) {
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A tap, then the main looper runs (ButterKnife takes the next tap only after that). */
    private static void tap(CookieTermsDialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesThroughTheSlidesAndAcceptingHandsOnTheTerms() {
        Activity activity = Robolectric.buildActivity(MainTabsTest.Host.class).setup().get();
        TermsInfo info = terms();
        CookieTermsDialog dialog = new CookieTermsDialog(activity, info) {
            @Override
            protected void openTermsDetails(TermsInfo termsInfo) {
            }

            @Override
            protected void acceptTerms(TermsInfo termsInfo) {
                accepted = termsInfo;
            }
        };
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager slider = dialog.findViewById(R.id.terms_slider);
        assertEquals(3, ((TabLayout) dialog.findViewById(R.id.terms_slider_dots)).getTabCount());

        tap(dialog, R.id.terms_arrow_right);
        assertEquals(1, slider.getCurrentItem());
        assertEquals(R.drawable.terms_arrow_left, imageOf(dialog, R.id.terms_arrow_left));
        TextView title = slider.getChildAt(1).findViewById(R.id.terms_slide_title);
        assertEquals("title collectData", title.getText().toString());

        tap(dialog, R.id.terms_arrow_right);
        tap(dialog, R.id.terms_arrow_right);
        assertEquals(2, slider.getCurrentItem());
        assertEquals(R.drawable.terms_arrow_right_white, imageOf(dialog, R.id.terms_arrow_right));

        tap(dialog, R.id.terms_arrow_left);
        tap(dialog, R.id.terms_arrow_left);
        assertEquals(0, slider.getCurrentItem());
        assertEquals(R.drawable.terms_arrow_left_white, imageOf(dialog, R.id.terms_arrow_left));

        tap(dialog, R.id.terms_ok);
        assertSame(info, accepted);
    }
}
