/*
 * Starts the plain URL player with a VIEW intent for a DASH manifest on the content server and
 * waits until ExoPlayer reports STATE_READY. It then checks the stream's duration, and checks that
 * the position moves as the main looper's clock is advanced. Finally it checks that the play
 * button pauses playback and that a tap on the video surface hides the controls.
 */
package nl.elletec.rtlxl.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.elletec.networklayer.Await;
import com.google.android.exoplayer2.Player;
import com.sollevia.rtl5.rtlxl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.ContentServer;

/** The plain URL player, started with a stream URL. */
@RunWith(RobolectricTestRunner.class)
public class SimpleUrlPlayerTest {

    @Test
    public void playsTheUrlAndThePlayButtonPausesIt() throws Exception {
        // The manifest path is appended to the shared server's base url, so the player fetches it
        // over HTTP from that server.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ContentServer.shared().url() + "stream/m-nieuws-1.mpd"));
        SimpleUrlPlayerActivity activity = Robolectric.buildActivity(SimpleUrlPlayerActivity.class, intent).setup().get();
        Await.waitFor(() -> activity.player.getPlaybackState() == Player.STATE_READY);
        // 185_000 ms is 3 minutes 5 seconds, the length the manifest is expected to declare.
        assertEquals(185_000, activity.player.getDuration());
        // idleFor moves the paused main looper's clock ahead 3 seconds and runs the tasks due in
        // that time, so playback should have passed 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.player.getCurrentPosition() >= 3000);

        activity.findViewById(R.id.simple_player_play).performClick();
        assertFalse(activity.player.getPlayWhenReady());
        // Runs the main-thread work posted by the pause tap before the surface is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.simple_player_surface).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.simple_player_controls).getVisibility());
        // ButterKnife takes taps again once the looper ran; later tests in this JVM tap too.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
