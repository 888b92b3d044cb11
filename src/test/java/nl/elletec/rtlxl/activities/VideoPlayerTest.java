/*
 * Runs the phone and tablet video players end to end against the content server. open() fetches a
 * material and lets MaterialNavigator choose and start the player just as a card would; login()
 * registers and signs in; play() advances the main looper clock to play out watching time. The
 * tests cover the controls and orientation, premium gating, next-episode recommendations, and the
 * end grid with replay. They also cover where the position is kept: on the server over the socket
 * when signed in, and in device settings when logged out or when the socket is refused. shows()
 * searches a view tree for a text and is also used by WebPageTest.
 */
package nl.elletec.rtlxl.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.SeekBar;

import com.elletec.networklayer.Await;
import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.rtlaccount.account.AccountManager;
import com.elletec.rtlaccount.core.AccountHelper;
import com.elletec.rtlaccount.socket.service.RtlSocketService;
import com.elletec.rtlaccount.socket.service.dto.PlayParams;
import com.elletec.rtlaccount.socket.service.dto.Playhead;
import com.gigya.socialize.GSAPI;
import com.gigya.socialize.GSObject;
import com.sollevia.rtl5.rtlxl.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

import backend.ContentServer;
import nl.elletec.dashvideoplayer.player.RTLPlayerView;
import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.utils.MaterialNavigator;

/** The video player, opened the way a card opens it, against the content-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.shared();
    }

    @After
    public void logout() {
        // The session is shared across tests, so logging out here makes tests such as the
        // locked-episode one start anonymous.
        AccountHelper.getInstance().getSession().logout();
    }

    static void login(String email) throws InterruptedException {
        GSObject params = new GSObject();
        params.put("loginID", email);
        params.put("password", "secret1");
        // The response callback is empty; the login below then waits on isLoggedIn rather than on
        // the registration's outcome.
        GSAPI.getInstance().sendRequest("accounts.register", params, (method, response, context) -> { }, null);
        AccountManager session = AccountHelper.getInstance().getSession();
        session.login(email, "secret1", new Await<>());
        // Login is asynchronous; returning only once the session is logged in lets callers open a
        // player as that user right away.
        Await.waitFor(session::isLoggedIn);
    }

    /** Logged in with that address, the phone player plays the video. */
    static PhoneVideoPlayerActivity playing(String email, String uuid) throws InterruptedException {
        login(email);
        // Returns only once the player view reports playing, so callers can seek or check
        // positions straight away.
        PhoneVideoPlayerActivity player = Robolectric.buildActivity(PhoneVideoPlayerActivity.class, open(uuid)).setup().get();
        Await.waitFor(((RTLPlayerView) player.findViewById(R.id.video_player))::isPlaying);
        return player;
    }

    /** Opens the material as a card does and returns the intent the player is started with. */
    static Intent open(String uuid) {
        // A bare Activity serves as the host so that its shadow records whatever openMaterial
        // starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Blocks on the first emission of the material request and takes the material out of the
        // response.
        Material material = NetworkLayer.getInstance().getContentService().getMaterial(uuid).toBlocking().first().material;
        MaterialNavigator.openMaterial(host, new PlaybackRequest(material), null, "Home");
        // Returns the intent openMaterial started, or null if it started nothing, so a wrong route
        // shows up in the caller's assertion.
        return shadowOf(host).getNextStartedActivity();
    }

    static void play(Duration duration) {
        // Moves the main looper's clock ahead by the duration and runs every task due in that
        // time, which is how the tests let the video play.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void anEpisodePlaysInThePhonePlayerAndTheControlsPauseResumeAndSeek() throws Exception {
        login("player@example.org");
        Intent intent = open("m-gtst-3");
        // With default phone qualifiers the navigator routes the episode to the phone player.
        assertEquals(PhoneVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<PhoneVideoPlayerActivity> controller = Robolectric.buildActivity(PhoneVideoPlayerActivity.class, intent).setup();
        PhoneVideoPlayerActivity player = controller.get();
        RTLPlayerView video = player.findViewById(R.id.video_player);
        // Turned to landscape before it plays, the screen stays in landscape once playback starts.
        RuntimeEnvironment.setQualifiers("+land");
        // configurationChange applies the +land qualifier to the running activity before playback
        // has started.
        controller.configurationChange();
        Await.waitFor(video::isPlaying);
        assertTrue(video.isFullscreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        // Turned back to portrait after the orientation checks, so the rest of the test runs in
        // the default layout.
        controller.configurationChange();
        // (24 × 60 + 58) × 1000 = 1,498,000 ms, a 24 min 58 s episode.
        assertEquals((24 * 60 + 58) * 1000L, video.getDuration());
        long start = video.getPosition();
        play(Duration.ofSeconds(5));
        // Five seconds of looper time must move the position at least 5000 ms past where it stood.
        assertTrue(video.getPosition() >= start + 5000);

        player.findViewById(R.id.pause_button).performClick();
        long paused = video.getPosition();
        play(Duration.ofSeconds(5));
        assertFalse(video.isPlaying());
        // While paused, five more seconds of looper time must not move the position at all.
        assertEquals(paused, video.getPosition());

        player.findViewById(R.id.play_button).performClick();
        play(Duration.ofSeconds(2));
        assertTrue(video.isPlaying());

        SeekBar seekBar = player.findViewById(R.id.seek_bar);
        // The seek bar's progress is in milliseconds here, since the check compares the position
        // with 600_000 ms, or 10 minutes.
        seekBar.setProgress(600_000);
        // Calling onStopTrackingTouch directly plays the part of the user letting go of the thumb;
        // the position must then land within the first second after 10 minutes.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertTrue(video.getPosition() >= 600_000 && video.getPosition() < 601_000);
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void onATabletTheTabletPlayerPlaysIt() throws Exception {
        login("tablet@example.org");
        Intent intent = open("m-gtst-2");
        assertEquals(TabletVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        TabletVideoPlayerActivity player = Robolectric.buildActivity(TabletVideoPlayerActivity.class, intent).setup().get();
        RTLPlayerView video = player.findViewById(R.id.video_player);
        Await.waitFor(video::isPlaying);
    }

    @Test
    public void aLockedPremiumEpisodeDoesNotPlayForAnUnpaidUserAndOffersPremium() throws Exception {
        // The session is logged out here, so the player sends the user to the login wall instead
        // of playing.
        Intent intent = open("m-expeditie-2");
        PhoneVideoPlayerActivity player = Robolectric.buildActivity(PhoneVideoPlayerActivity.class, intent).setup().get();
        Await.waitFor(player::isFinishing);
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(LoginWallActivity.class.getName(), next.getComponent().getClassName());
        // The wall receives the same PlaybackRequest under "Loginwall.videoItem", so it knows
        // which material was asked for.
        assertEquals("m-expeditie-2", next.<PlaybackRequest>getParcelableExtra("Loginwall.videoItem").material.uuid);

        // Once signed in but without a purchase, the same intent leads the player to the payment
        // wall instead.
        login("unpaid@example.org");
        player = Robolectric.buildActivity(PhoneVideoPlayerActivity.class, intent).setup().get();
        Await.waitFor(player::isFinishing);
        assertEquals(PaymentWallActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        RTLPlayerView video = player.findViewById(R.id.video_player);
        play(Duration.ofSeconds(3));
        assertFalse(video.isPlaying());
        // Three seconds of looper time later the video has neither started nor moved from 0.
        assertEquals(0, video.getPosition());
    }

    @Test
    public void nearTheEndTheNextVideoIsOfferedAndThenPlayed() throws Exception {
        PhoneVideoPlayerActivity player = playing("next@example.org", "m-gtst-3");
        RTLPlayerView video = player.findViewById(R.id.video_player);
        // Seeking to 8 seconds before the end leaves 8 seconds; after 2 more, with 6 left, the
        // recommendation card must be showing the next episode.
        video.seekTo(video.getDuration() - 8000);
        play(Duration.ofSeconds(2));
        assertEquals(android.view.View.VISIBLE, player.recommendationView.getVisibility());
        assertEquals("Sanne vertelt de waarheid", player.recommendationView.getTitle());

        play(Duration.ofSeconds(12));
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals("rtlxl://m-gtst-5", next.getDataString());
        PhoneVideoPlayerActivity nextPlayer = Robolectric.buildActivity(PhoneVideoPlayerActivity.class, next).setup().get();
        Await.waitFor(((RTLPlayerView) nextPlayer.findViewById(R.id.video_player))::isPlaying);
    }

    /** The position the content server holds for the signed-in user's video, or -1. */
    static double serverPlayhead(String uuid) {
        // Blocks on the first emission of the playhead list and searches it in order; -1 is
        // returned when the uuid is absent.
        for (Material played : NetworkLayer.getInstance().getXlApi().getPlayheads().toBlocking().first()) {
            if (uuid.equals(played.uuid)) return played.playheadPosition;
        }
        return -1;
    }

    /** The signed-in user has watched the video up to that second: the server has had it over the socket. */
    public static void watched(String uuid, float seconds) throws InterruptedException {
        RtlSocketService socket = AccountHelper.getComponent().getSocketService();
        // The 1500 and "ep" arguments are passed as they stand; the playhead callback does
        // nothing, and the third argument is a callback that ends the session at the given second.
        socket.startSession(new PlayParams.Builder(uuid, 1500, "ep").build(), playhead -> { }, () -> socket.endSession(seconds));
        // Exact equality works here because a float such as 300 widens to the same double the
        // server returns when it stores that value unchanged.
        Await.waitFor(() -> serverPlayhead(uuid) == seconds);
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void closingTheNextVideoCardShowsTheGridAtTheEndAndReplayRestarts() throws Exception {
        login("grid@example.org");
        TabletVideoPlayerActivity player = Robolectric.buildActivity(TabletVideoPlayerActivity.class, open("m-gtst-3")).setup().get();
        RTLPlayerView video = player.findViewById(R.id.video_player);
        Await.waitFor(video::isPlaying);
        // As in the phone test, this leaves 8 seconds; after 2 seconds the card is up and is then
        // closed.
        video.seekTo(video.getDuration() - 8000);
        play(Duration.ofSeconds(2));
        player.recommendationView.findViewById(R.id.recommendation_close).performClick();

        // With the card closed, running past the end shows the recommendation grid instead of
        // starting the next episode.
        play(Duration.ofSeconds(8));
        android.view.View grid = player.findViewById(R.id.recommendations);
        assertEquals(android.view.View.VISIBLE, grid.getVisibility());
        assertEquals("[Sanne vertelt de waarheid, Aflevering 6210]", nl.elletec.rtlxl.ui.Screen.texts(grid, R.id.recommendation_title).toString());
        android.view.ViewGroup cards = grid.findViewById(R.id.recommendations_container);
        // Each card's title must have a non-zero width and height, meaning the grid really laid
        // out its cards and did not only attach them.
        for (int i = 0; i < cards.getChildCount(); i++) {
            android.view.View title = cards.getChildAt(i).findViewById(R.id.recommendation_title);
            assertTrue(title.getWidth() > 0 && title.getHeight() > 0);
        }

        // A seek after the end, which released the player, is ignored.
        SeekBar bar = player.findViewById(R.id.seek_bar);
        // Nothing is asserted on this call; the test only needs it not to throw.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);

        android.view.View replay = grid.findViewById(R.id.recommendation_replay_bottom);
        assertTrue(replay.isShown());
        replay.performClick();
        // Replay starts playback again, hides the grid, and puts the position back within the
        // first 5 seconds.
        Await.waitFor(video::isPlaying);
        assertEquals(android.view.View.GONE, grid.getVisibility());
        assertTrue(video.getPosition() < 5000);
    }

    @Test
    public void aLoggedInUsersPositionsWhilePlayingAndTheLastOneAtTheEndAreKeptByTheServer() throws Exception {
        login("playhead@example.org");
        ActivityController<PhoneVideoPlayerActivity> controller = Robolectric.buildActivity(PhoneVideoPlayerActivity.class, open("m-gtst-2")).setup();
        RTLPlayerView video = controller.get().findViewById(R.id.video_player);
        Await.waitFor(video::isPlaying);
        // Each poll plays one more second, so playback keeps moving until the server has received
        // a first position above zero.
        Await.waitFor(() -> {
            play(Duration.ofSeconds(1));
            return serverPlayhead("m-gtst-2") > 0;
        });

        // Seeking to 300 s and playing 2 s puts the position at about 302 s; destroying the
        // activity then sends the final position, which the server holds in seconds, so it must
        // fall between 300 and 303.
        video.seekTo(300_000);
        play(Duration.ofSeconds(2));
        controller.pause().stop().destroy();
        Await.waitFor(() -> serverPlayhead("m-gtst-2") >= 300);
        assertTrue(serverPlayhead("m-gtst-2") <= 303);
    }

    @Test
    public void theSameUserOpeningTheVideoAgainResumesFromTheServersPosition() throws Exception {
        login("resume@example.org");
        watched("m-gtst-2", 300);
        // As on another device: only the server knows the position.
        AccountHelper.getComponent().getPlayheadStore().save(Collections.emptyMap());

        PhoneVideoPlayerActivity player = Robolectric.buildActivity(PhoneVideoPlayerActivity.class, open("m-gtst-2")).setup().get();
        RTLPlayerView video = player.findViewById(R.id.video_player);
        // 300 seconds seeded on the server is 300_000 ms, so the player must start at or beyond
        // that point.
        Await.waitFor(() -> video.isPlaying() && video.getPosition() >= 300_000);
    }

    @Test
    public void loggedOutThePositionIsKeptOnTheDeviceAndTheVideoResumesFromIt() throws Exception {
        // Logged out by the @After hook, so the position can only go to the device settings.
        Intent intent = open("m-koffietijd-2");
        ActivityController<PhoneVideoPlayerActivity> controller = Robolectric.buildActivity(PhoneVideoPlayerActivity.class, intent).setup();
        RTLPlayerView video = controller.get().findViewById(R.id.video_player);
        Await.waitFor(() -> {
            play(Duration.ofSeconds(1));
            // Each poll plays one second until the settings hold a playhead for this uuid.
            return EventBus.getInstance().getSettings().getPlayhead("m-koffietijd-2") != null;
        });
        // Seeking to 100 s and playing 2 s before teardown gives a kept position of about 101 s,
        // in seconds; the assertion allows 1 second either way.
        video.seekTo(100_000);
        play(Duration.ofSeconds(2));
        controller.pause().stop().destroy();
        Playhead kept = EventBus.getInstance().getSettings().getPlayhead("m-koffietijd-2");
        assertEquals(101, kept.getPosition(), 1);

        RTLPlayerView again = Robolectric.buildActivity(PhoneVideoPlayerActivity.class, intent).setup().get().findViewById(R.id.video_player);
        Await.waitFor(again::isPlaying);
        // The reopened player starts at the kept position rounded to whole seconds, times 1000 ms,
        // within half a second.
        assertEquals(Math.round(kept.getPosition()) * 1000, again.getPosition(), 500);
    }

    @Test
    public void whenTheServerRefusesTheSocketTheVideoPlaysOnAndItsPositionIsKeptOnTheDevice() throws Exception {
        // Set before the player is built, so the next "ws" request the player makes is the one
        // affected.
        ContentServer.shared().failNext("ws");
        RTLPlayerView video = Robolectric.buildActivity(PhoneVideoPlayerActivity.class, open("m-nieuws-2")).setup().get().findViewById(R.id.video_player);
        Await.waitFor(() -> {
            play(Duration.ofSeconds(1));
            return EventBus.getInstance().getSettings().getPlayhead("m-nieuws-2") != null;
        });
        // Playback goes on, and the position has gone to the device settings instead of the
        // server.
        assertTrue(video.isPlaying());
    }

    @Test
    public void aVideoTheServerDoesNotKnowShowsThatItWasNotFound() throws Exception {
        // The class is set directly, bypassing the navigator, because an unknown uuid has no
        // material to open.
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("rtlxl://m-unknown"))
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), PhoneVideoPlayerActivity.class);
        PhoneVideoPlayerActivity player = Robolectric.buildActivity(PhoneVideoPlayerActivity.class, intent).setup().get();
        String message = player.getString(R.string.player_error_material_not_found_message);
        // The whole decor view is searched, because the error message can sit in any view of the
        // window.
        Await.waitFor(() -> shows(player.getWindow().getDecorView(), message));
        assertFalse(((RTLPlayerView) player.findViewById(R.id.video_player)).isPlaying());
    }

    /**
     * Walks the view tree depth first: a TextView matches on its exact text, a ViewGroup matches
     * if any child does, and any other view returns false. Buttons extend TextView, so their
     * labels match too.
     */
    static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
