/*
 * Plays a video through VideoPlayerTest.playing and then starts a session on the cast framework.
 * It checks that the receiver's RemoteMediaClient takes over the media, and that the player's
 * pause, play and seek controls command the receiver. PlayServicesPresent is a Robolectric shadow
 * that makes GoogleApiAvailability report success. instrumentedPackages lets Robolectric apply
 * that shadow to the Play services package. Each test ends its cast session and logs out, so no
 * session is left for the next one.
 */
package nl.elletec.rtlxl.activities;

import static nl.elletec.rtlxl.activities.VideoPlayerTest.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.SeekBar;

import com.elletec.networklayer.Await;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.sollevia.rtl5.rtlxl.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.BindException;

import backend.ContentServer;
import nl.elletec.dashvideoplayer.player.RTLPlayerView;

/** Casting from the player, on a host with Google Play services. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CastPlaybackTest.PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
public class CastPlaybackTest {

    @BeforeClass
    public static void startServer() throws Exception {
        try {
            ContentServer.shared();
        } catch (BindException e) {
            // This configuration runs in a sandbox of its own: the server that the tests of the
            // other sandboxes started in this process answers on the setting's port.
        }
    }

    @After
    public void logout() {
        com.elletec.rtlaccount.core.AccountHelper.getInstance().getSession().logout();
    }

    /** The host has Google Play services, as a phone with the cast framework does. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // SUCCESS is the value that GoogleApiAvailability returns when the services are
            // available.
            return ConnectionResult.SUCCESS;
        }
    }

    @Test
    public void aStartedCastSessionTakesOverPlaybackOnTheCastDevice() throws Exception {
        PhoneVideoPlayerActivity player = playing("cast@example.org", "m-gtst-3");
        RTLPlayerView video = player.findViewById(R.id.video_player);
        assertEquals(android.view.View.VISIBLE, player.findViewById(R.id.chromecast_button).getVisibility());

        CastSession session = CastContext.getSharedInstance(player).getSessionManager().startSession("Living room");
        // The media load onto the receiver is asynchronous, so the test polls until the receiver
        // has media info.
        Await.waitFor(() -> session.getRemoteMediaClient().getMediaInfo() != null);
        assertEquals("m-gtst-3", session.getRemoteMediaClient().getMediaInfo().getContentId());
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, session.getRemoteMediaClient().getPlayerState());
        assertTrue(video.isCasting());
        // Passing true also stops playback on the receiver when the session ends.
        CastContext.getSharedInstance(player).getSessionManager().endCurrentSession(true);
    }

    @Test
    public void whileCastingPauseAndPlayCommandTheReceiverAndTheSeekBarFollowsIt() throws Exception {
        PhoneVideoPlayerActivity player = playing("castcontrols@example.org", "m-gtst-3");
        RTLPlayerView video = player.findViewById(R.id.video_player);
        RemoteMediaClient receiver = CastContext.getSharedInstance(player).getSessionManager().startSession("Living room").getRemoteMediaClient();
        // The controls are used only after the receiver reports playing.
        Await.waitFor(() -> receiver.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING);
        SeekBar bar = player.findViewById(R.id.seek_bar);
        // The seek bar's maximum is the media's length in milliseconds: (24 × 60 + 58) × 1000 =
        // 1,498,000 ms, which is 24 minutes 58 seconds.
        assertEquals((24 * 60 + 58) * 1000, bar.getMax());

        player.findViewById(R.id.pause_button).performClick();
        // Pause reaches the receiver synchronously, with no wait, and swaps the pause button for
        // the play button.
        assertEquals(MediaStatus.PLAYER_STATE_PAUSED, receiver.getPlayerState());
        assertTrue(player.findViewById(R.id.play_button).isShown());
        assertFalse(video.isPlaying());
        player.findViewById(R.id.play_button).performClick();
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, receiver.getPlayerState());
        assertTrue(video.isPlaying());
        assertTrue(player.findViewById(R.id.pause_button).isShown());

        // setProgress alone does not seek; the seek is sent when onStopTrackingTouch runs, as it
        // does after a drag. 600,000 ms is 10 minutes into the media.
        bar.setProgress(600_000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(600_000, receiver.getApproximateStreamPosition());
        assertEquals(600_000, bar.getProgress());
        CastContext.getSharedInstance(player).getSessionManager().endCurrentSession(true);
    }
}
