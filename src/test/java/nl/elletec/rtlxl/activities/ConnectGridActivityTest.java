/*
 * Tests the connect screen against the shared ContentServer. open() starts ConnectGridActivity,
 * waits for the server's cards and lays the list out at a fixed size so that there are view
 * holders to tap. The sync dialog tests grant or request the microphone and drive detection by
 * posting a ContentIdChangedEvent on the account event bus through hear(). They then check what
 * the dialog and the started WebActivity show. Further tests cover a failed first load and its
 * retry, cards entering and leaving as the looper clock passes their time windows, and
 * TimeSyncManager against NtpServer.
 */
package nl.elletec.rtlxl.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elletec.networklayer.Await;
import com.elletec.networklayer.pojo.rtl.CommunicationItem;
import com.elletec.networklayer.pojo.rtl.ConnectItem;
import com.sollevia.rtl5.rtlxl.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

import backend.ContentServer;
import backend.NtpServer;
import com.elletec.networklayer.di.NetworkLayer;
import nl.elletec.rtlxl.adapters.ConnectItemAdapter;
import com.elletec.rtlaccount.core.AccountHelper;

import nl.elletec.rtlxl.events.ContentIdChangedEvent;
import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.managers.TimeSyncManager;

/** The connect screen, opened from the main screen's menu, and its audio sync dialog. */
@RunWith(RobolectricTestRunner.class)
public class ConnectGridActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.shared();
    }

    /**
     * Returns only once the adapter has at least one card, because the cards arrive
     * asynchronously.
     */
    private static ConnectGridActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConnectGridActivity.class);
        ConnectGridActivity activity = Robolectric.buildActivity(ConnectGridActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.connect_list);
        Await.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Measuring and laying out at an exact 1080 by 4000 pixels makes the RecyclerView bind
        // view holders. Without a layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return activity;
    }

    private static void tap(View view) {
        view.performClick();
        // Idles the main looper so that the click's posted work, such as showing a dialog, has run
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheCurrentConnectCardsFromTheServer() throws Exception {
        ConnectGridActivity activity = open();
        ConnectItemAdapter adapter = (ConnectItemAdapter) ((RecyclerView) activity.findViewById(R.id.connect_list)).getAdapter();

        // The server sends one connect card and one communication item, with the quiz card first.
        assertEquals(2, adapter.getItemCount());
        assertEquals("quiz", ((ConnectItem) adapter.getItems().get(0)).TrackingCode);
        assertTrue(adapter.getItems().get(1) instanceof CommunicationItem);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_indicator).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.message_box_errorcontainer).getVisibility());
        assertEquals("Connect", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void syncDialogAsksForTheMicrophoneAndWithTheLicenceRefusedFindsNoConnection() throws Exception {
        List<String> log = log();
        ConnectGridActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.connect_list);
        tap(list.findViewHolderForAdapterPosition(0).itemView);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.dialog_connect_sync_primary_button));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);

        // Grants the permission in the shadow application before delivering the result, so a later
        // permission check agrees with the granted result passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(EventBus.getInstance().getSettings().isMicrophoneAccepted());
        // While listening, the dialog has no primary button; that button comes back as the retry
        // button once detection gives up.
        assertTrue(dialog.findViewById(R.id.dialog_connect_sync_primary_button) == null);

        // The detectors refuse their licence, so nothing is heard until the detection gives up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(log.contains("Unable to set license for civolution sdk (0)"));
        Button retry = dialog.findViewById(R.id.dialog_connect_sync_primary_button);
        assertEquals(activity.getString(R.string.rcon_retry), retry.getText().toString());

        // The secondary button closes the dialog and opens the card's page in a WebActivity even
        // though nothing was heard.
        tap(dialog.findViewById(R.id.dialog_connect_sync_secondary_button));
        assertFalse(dialog.isShowing());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ContentServer.shared().url() + "pages/connect/quiz?delta=8000", page.getStringExtra("url"));
        Timber.uprootAll();
    }

    /** Keeps each message the app logs (until Timber.uprootAll()). */
    public static List<String> log() {
        // A copy-on-write list allows messages to be added from other threads while the test reads
        // the list.
        List<String> log = new CopyOnWriteArrayList<>();
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                log.add(message);
            }
        });
        return log;
    }

    /** The sync hears a channel: the sync manager posts its content id on the account bus. */
    public static void hear(long channel) {
        AccountHelper.getComponent().getEventBus().post(new ContentIdChangedEvent(channel, 0.9f));
        // Idling after the post lets handlers that run on the main thread finish before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withTheMicrophoneAllowedTheHeardChannelDecidesBetweenWrongChannelAndConnected() throws Exception {
        // With the permission granted before opening, the dialog starts listening straight away,
        // without a primary button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ConnectGridActivity activity = open();
        tap(((RecyclerView) activity.findViewById(R.id.connect_list)).findViewHolderForAdapterPosition(0).itemView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.dialog_connect_sync_primary_button) == null);

        // Channel 5 is not the quiz card's channel, so the subtitle reports the wrong channel.
        hear(5);
        TextView subtitle = dialog.findViewById(R.id.dialog_connect_sync_subtitle);
        assertEquals("Zet je tv op RTL4", subtitle.getText().toString());

        // The primary button listens again; hearing channel 4 then connects and turns that button
        // into the open button.
        tap(dialog.findViewById(R.id.dialog_connect_sync_primary_button));
        hear(4);
        assertEquals(activity.getString(R.string.rcon_open), ((Button) dialog.findViewById(R.id.dialog_connect_sync_primary_button)).getText().toString());
        tap(dialog.findViewById(R.id.dialog_connect_sync_primary_button));
        assertFalse(dialog.isShowing());
        assertEquals(ContentServer.shared().url() + "pages/connect/quiz?delta={delta}", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aFailedFirstLoadOffersARetryThatShowsTheCards() throws Exception {
        // The next connect request fails; the retry below succeeds and gets both cards.
        ContentServer.shared().failNext("connect");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConnectGridActivity.class);
        // Created and shown, not resumed: the one load of onCreate meets the outage (onResume
        // would load again).
        ConnectGridActivity activity = Robolectric.buildActivity(ConnectGridActivity.class, intent).create().visible().get();
        View error = activity.findViewById(R.id.message_box_errorcontainer);
        Await.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.error_nointernet), ((TextView) activity.findViewById(R.id.message_box_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_indicator).getVisibility());

        // The message box button loads again, and the error box hides once the cards are shown.
        tap(activity.findViewById(R.id.message_box_button));
        RecyclerView list = activity.findViewById(R.id.connect_list);
        Await.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_indicator).getVisibility());
    }

    @Test
    public void aCardAppearsWhenItsTimeWindowStartsAndGoesWhenItEnds() throws Exception {
        ConnectGridActivity activity = open();
        ConnectItemAdapter adapter = (ConnectItemAdapter) ((RecyclerView) activity.findViewById(R.id.connect_list)).getAdapter();
        assertEquals(2, adapter.getItemCount());
        // The grid loads on create and again on resume: the second load lands before the looper's
        // clock moves on (the loads read the real clock).
        long settled = System.currentTimeMillis() + 1000;
        Await.waitFor(() -> System.currentTimeMillis() > settled);

        // The server's "tomorrow" card starts in a day and ends a day later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        // After one day the tomorrow card is inside its window and is listed first, so three cards
        // show.
        assertEquals(3, adapter.getItemCount());
        assertEquals("tomorrow", adapter.getItems().get(0).TrackingCode);
        // One more day ends its window, and the list is back to its two cards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        assertEquals(2, adapter.getItemCount());
        assertEquals("quiz", adapter.getItems().get(0).TrackingCode);
    }

    @Test
    public void theSyncSetsItsClockByTheTimeServer() throws Exception {
        // One hour, 3,600,000 ms, by which the time server runs ahead of the real clock.
        long ahead = Duration.ofHours(1).toMillis();
        NtpServer.shared().setClockAhead(ahead);
        TimeSyncManager sync = new TimeSyncManager(NetworkLayer.getInstance().getConfigManager(), AccountHelper.getComponent().getEventBus());
        try {
            sync.start();
            // Polls until more than half the offset shows, which means a sync has happened, then
            // checks the full hour within 1000 ms.
            Await.waitFor(() -> sync.getSyncedTimeMillis() - System.currentTimeMillis() > ahead / 2);
            assertEquals(System.currentTimeMillis() + ahead, sync.getSyncedTimeMillis(), 1000);
        } finally {
            // Runs in finally so that the manager stops and the offset returns to zero for later
            // tests, even when an assertion fails.
            sync.stop();
            NtpServer.shared().setClockAhead(0);
        }
    }
}
