/*
 * Checks the app rating dialog over a bare host activity: where each rating leads and what it
 * leaves in EventBus's shared settings. show builds and shows the dialog, rate moves the stars and
 * fires the bar's listener as user input, and tap clicks a view; show and tap then drain the main
 * looper. The tests read the rating flag before and after each choice, so they rely on that flag
 * carrying over between dialogs in one test.
 */
package nl.elletec.rtlxl.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;
import android.widget.ViewSwitcher;

import com.elletec.networklayer.Await;
import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.pojo.rtl.Config;
import com.sollevia.rtl5.rtlxl.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ContentServer;
import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.main.MainTabsTest;

/** The app rating dialog, shown over the main screen as MainActivity shows it. */
@RunWith(RobolectricTestRunner.class)
public class AppRatingDialogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Starting the shared content server before any test means the config load in the second
        // test has something to answer it.
        ContentServer.shared();
    }

    private static AppRatingDialog show(Activity activity) {
        AppRatingDialog dialog = new AppRatingDialog(activity);
        dialog.show();
        // Idling the main looper runs whatever show() posted, so the dialog's views exist before a
        // test looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** The user rates with the stars: the bar reports the change as user input. */
    private static void rate(AppRatingDialog dialog, float stars) {
        RatingBar bar = dialog.findViewById(R.id.rating);
        // Android reports a setRating change with fromUser false, so the listener is called again
        // with true to make the dialog react as if the user had tapped the stars.
        bar.setRating(stars);
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
    }

    private static void tap(AppRatingDialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling after the click lets any work the click handler posted, such as dismissing or
        // starting an activity, finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void highRatingOpensTheStoreAndStoresTheChoice() {
        Activity activity = Robolectric.buildActivity(MainTabsTest.Host.class).setup().get();
        AppRatingDialog dialog = show(activity);
        assertTrue(EventBus.getInstance().getSettings().isAppRatingAllowed());

        rate(dialog, 4f);
        ViewSwitcher actions = dialog.findViewById(R.id.actions);
        // A 4-star rating must switch the actions to child 1, which holds the store button.
        assertEquals(1, actions.getDisplayedChild());
        tap(dialog, R.id.action_play_store);

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.videoapp", store.getDataString());
        // Going to the store turns the rating prompt off in the settings.
        assertFalse(EventBus.getInstance().getSettings().isAppRatingAllowed());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lowRatingSendsFeedbackWithTheStarsAndCancelKeepsAsking() throws Exception {
        // The config is loaded and awaited first because the expected feedback link is built from
        // its FeedbackURL.
        Await<Config> config = new Await<>();
        NetworkLayer.getInstance().getConfigManager().loadConfig(config);
        config.await();
        Activity activity = Robolectric.buildActivity(MainTabsTest.Host.class).setup().get();

        AppRatingDialog dialog = show(activity);
        rate(dialog, 2f);
        // A 2-star rating leaves child 0 showing, the feedback action.
        assertEquals(0, ((ViewSwitcher) dialog.findViewById(R.id.actions)).getDisplayedChild());
        tap(dialog, R.id.action_feedback);
        // The stars are passed as a query parameter: 2 stars give FeedbackURL followed by
        // ?rating=2.
        assertEquals(config.value.FeedbackURL + "?rating=2", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(EventBus.getInstance().getSettings().isAppRatingAllowed());

        // Cancel on a fresh dialog sets the prompt back to allowed, after the feedback path had
        // turned it off.
        dialog = show(activity);
        tap(dialog, R.id.cancel);
        assertTrue(EventBus.getInstance().getSettings().isAppRatingAllowed());
        assertFalse(dialog.isShowing());
    }
}
