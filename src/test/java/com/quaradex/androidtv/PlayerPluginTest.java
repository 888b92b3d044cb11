/*
 * Drives the AndroidTV plugin's video player through TvPage as the page's scripts would. It opens
 * a manifest served by a MockWebServer, plays, pauses and seeks, picks tracks, sizes the video,
 * and covers DRM and errors. Results come back as exec's strings and as the details of ExoPlayer
 * CustomEvents, and page.play moves time on by running the main looper. The asserted states are
 * "2" while playing, "3" when paused, "0" once stopped or complete, and "-1" when closed or never
 * opened.
 */
package com.quaradex.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sollevia.rtl5.rtlxl.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TvPage.RecordingWebView.class)
public class PlayerPluginTest {
    /**
     * A one-minute DASH manifest with one 1280x720 video at 2000000 bps, nl and en audio (nl has
     * the main Role), and nl text/vtt and en stpp subtitles.
     */
    private static final String MPD = "<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" mediaPresentationDuration=\"PT1M0S\"><Period>"
            + "<AdaptationSet mimeType=\"video/mp4\"><Representation id=\"v\" bandwidth=\"2000000\" width=\"1280\" height=\"720\"/></AdaptationSet>"
            + "<AdaptationSet mimeType=\"audio/mp4\" lang=\"nl\"><Role value=\"main\"/><Representation id=\"a1\" bandwidth=\"128000\"/></AdaptationSet>"
            + "<AdaptationSet mimeType=\"audio/mp4\" lang=\"en\"><Representation id=\"a2\" bandwidth=\"96000\"/></AdaptationSet>"
            + "<AdaptationSet mimeType=\"text/vtt\" lang=\"nl\"><Representation id=\"t1\" bandwidth=\"1000\"/></AdaptationSet>"
            + "<AdaptationSet mimeType=\"application/mp4\" codecs=\"stpp\" lang=\"en\"><Representation id=\"t2\" bandwidth=\"1000\"/></AdaptationSet>"
            + "</Period></MPD>";

    private final MockWebServer server = new MockWebServer();
    private TvPage page;

    @Before
    public void setUp() throws Exception {
        // Only one response is queued, and it serves only the first request; tests that need more
        // install a Dispatcher or enqueue again.
        server.enqueue(new MockResponse().setBody(MPD));
        server.start();
        page = new TvPage();
    }

    @After
    public void tearDown() throws Exception {
        page.close();
        server.shutdown();
    }

    private void openAndPlay() throws Exception {
        // The empty last argument means no DRM settings; the DRM test passes a JSON object there.
        page.exec("open", server.url("/stream/manifest.mpd").toString(), "application/dash+xml", "");
        page.exec("play", JSONObject.NULL);
        // The manifest loads in the background, so this runs the main looper until a state event
        // "2" arrives, for up to ten seconds.
        TvPage.await(() -> page.events("ExoPlayerStateChange").contains("2"));
    }

    private String lastState() {
        List<String> states = page.events("ExoPlayerStateChange");
        return states.get(states.size() - 1);
    }

    @Test
    public void opensAndPlaysAStream() throws Exception {
        openAndPlay();
        assertEquals("2", page.exec("getState"));
        assertEquals("1", page.exec("isPlaying"));
        assertEquals("60000", page.exec("getDuration"));
        assertEquals("application/dash+xml", page.exec("getMime"));
        assertEquals("1280x720", page.exec("getVideoSize"));
        assertEquals(List.of("1280x720"), page.events("ExoPlayerResolutionChanged"));
        assertEquals("2000000", page.exec("getCurrentBitrate"));

        long start = Long.parseLong(page.exec("getCurrentTime"));
        // page.play advances the looper clock, so 3000 ms of play moves the position by exactly
        // 3000.
        page.play(3000);
        assertEquals(String.valueOf(start + 3000), page.exec("getCurrentTime"));
        // Playing past the 60000 ms end fires one completion event carrying the duration and drops
        // the state to "0".
        page.play(60000);
        assertEquals(List.of("60000"), page.events("ExoPlayerContentComplete"));
        assertEquals("0", page.exec("getState"));
    }

    @Test
    public void controlsPlayback() throws Exception {
        openAndPlay();
        page.exec("pause");
        assertEquals("3", page.exec("getState"));
        assertEquals("3", lastState());
        page.exec("togglePause");
        assertEquals("2", page.exec("getState"));
        assertEquals("2", lastState());
        page.exec("togglePause");
        assertEquals("3", lastState());

        page.exec("seekTo", 20000);
        assertEquals("20000", page.exec("getCurrentTime"));
        // A "null" step moves 20000 to 25000, so the default step is 5000 ms; an explicit 8000
        // then takes 25000 back to 17000.
        page.exec("skipForward", "null");
        assertEquals("25000", page.exec("getCurrentTime"));
        page.exec("skipBackward", 8000);
        assertEquals("17000", page.exec("getCurrentTime"));
        // Skipping back 30000 from 17000 would go below zero, and the position is expected to stop
        // at 0.
        page.exec("skipBackward", 30000);
        assertEquals("0", page.exec("getCurrentTime"));
        // Seeking past the 60000 ms duration and then skipping on leaves the reported position at
        // 0.
        page.exec("seekTo", 70000);
        page.exec("skipForward", 60000);
        assertEquals("0", page.exec("getCurrentTime"));

        page.exec("stop");
        assertEquals(List.of("60000"), page.events("ExoPlayerContentComplete"));
        assertEquals("0", page.exec("getState"));
        page.exec("close");
        assertEquals("-1", page.exec("getState"));
        assertEquals("-1x-1", page.exec("getVideoSize"));
    }

    @Test
    public void listsAndSelectsTracksAndSubtitles() throws Exception {
        openAndPlay();
        JSONArray audio = new JSONArray(page.exec("allAudioTracks"));
        assertEquals(2, audio.length());
        // The nl track, the set with the main Role, comes first with flag 1; index 1 in
        // setAudioTrack then selects en.
        assertEquals("nl", audio.getJSONObject(0).getString("language"));
        assertEquals(1, audio.getJSONObject(0).getInt("flag"));
        page.exec("setAudioTrack", "", 1);
        assertEquals("en", new JSONObject(page.exec("getAudioTrack")).getString("language"));

        assertEquals(2, new JSONArray(page.exec("allSubtitleTracks")).length());
        // Until setSubtitleTrack is called, the getter returns an empty JSON object.
        assertEquals("{}", page.exec("getSubtitleTrack"));
        page.exec("setSubtitleTrack", "", 1);
        assertEquals("en", new JSONObject(page.exec("getSubtitleTrack")).getString("language"));

        assertEquals("#ffffff", page.exec("getSubtitleColor"));
        page.exec("setSubtitleColor", "#ffff00");
        assertEquals("#ffff00", page.exec("getSubtitleColor"));
        // A value that is not a colour is ignored, and the earlier #ffff00 survives an activity
        // pause and resume.
        page.exec("setSubtitleColor", "yellow-ish");
        page.controller.pause().resume();
        assertEquals("#ffff00", page.exec("getSubtitleColor"));
        assertEquals("1", page.exec("getSubtitleActive"));
        page.exec("setSubtitleActive", false);
        assertEquals("0", page.exec("getSubtitleActive"));
    }

    @Test
    public void reportsTheSelectedTrackOfAGroupWithSeveralTracks() throws Exception {
        // Adds a second representation to the nl audio set, so there are three tracks but still
        // two groups.
        String mpd = MPD.replace("<Representation id=\"a1\" bandwidth=\"128000\"/>",
                "<Representation id=\"a1\" bandwidth=\"128000\"/><Representation id=\"a1b\" bandwidth=\"64000\"/>");
        // The dispatcher replaces the queued response, so every request gets the changed manifest.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(mpd);
            }
        });
        openAndPlay();
        assertEquals(3, new JSONArray(page.exec("allAudioTracks")).length());
        // Index 2 lands on en, so indices count tracks across groups: a1 is 0, a1b is 1 and en is
        // 2.
        page.exec("setAudioTrack", "", 2);
        assertEquals("en", new JSONObject(page.exec("getAudioTrack")).getString("language"));
    }

    @Test
    public void placesTheVideoInTheViewport() throws Exception {
        openAndPlay();
        // These arguments are expected to size the video frame to half the screen in each
        // direction.
        page.exec("setRectangle", -1, 1, 0, 0);
        FrameLayout frame = page.activity.findViewById(R.id.video_frame);
        int screenWidth = page.activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = page.activity.getResources().getDisplayMetrics().heightPixels;
        assertEquals(screenWidth / 2, frame.getLayoutParams().width);
        assertEquals(screenHeight / 2, frame.getLayoutParams().height);

        // The half screen is narrower than 16:9: "original" letterboxes, "full" crops the sides.
        ViewGroup.LayoutParams surface = page.activity.<SurfaceView>findViewById(R.id.surface_view).getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, surface.width);
        // In "original" mode the surface height is the frame width / (1280/720); a half width of
        // 640 gives about 360, cast to int.
        assertEquals((int) (screenWidth / 2 / (1280 / 720f)), surface.height);
        page.exec("setAspectRatio", "full");
        page.exec("setRectangle", -1, 1, 0, 0);
        // In "full" mode the surface fills the height, and its width is that height × 1280/720, so
        // a height of 360 gives about 640.
        assertEquals((int) (screenHeight / 2 * (1280 / 720f)), surface.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, surface.height);
    }

    @Test
    public void reportsErrorsAndAvailabilityToThePage() throws Exception {
        openAndPlay();
        // An activity pause sends an availability event with an empty detail, and resume sends its
        // match; playback is then back at "2".
        page.controller.pause();
        assertEquals(List.of(""), page.events("ExoPlayerAvailabilityPause"));
        page.controller.resume();
        assertEquals(List.of(""), page.events("ExoPlayerAvailabilityResume"));
        assertEquals("2", page.exec("getState"));
        page.exec("close");
        // Once the player is closed, pausing and resuming the activity leaves it at "-1".
        page.controller.pause().resume();
        assertEquals("-1", page.exec("getState"));

        server.enqueue(new MockResponse().setResponseCode(404));
        page.exec("open", server.url("/missing.mpd").toString(), "application/dash+xml", "");
        TvPage.await(() -> !page.events("ExoPlayerError").isEmpty());
        // The 404 queued above answers this open, and its message becomes the ExoPlayerError
        // detail.
        assertEquals(List.of("Response code: 404"), page.events("ExoPlayerError"));
    }

    @Test
    public void getsTheLicenceForDrmStreams() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().equals("/licence") ? "licence" : MPD);
            }
        });
        // customData is expected to reach the licence server as the licenseRequestToken header of
        // a POST to licenseUri.
        String drm = new JSONObject().put("type", "widevine").put("licenseUri", server.url("/licence").toString())
                .put("customData", "token").toString();
        page.exec("open", server.url("/drm.mpd").toString(), "application/dash+xml", drm);
        page.exec("play", JSONObject.NULL);
        TvPage.await(() -> page.events("ExoPlayerStateChange").contains("2"));
        RecordedRequest licence = server.takeRequest();
        assertEquals("POST /licence HTTP/1.1", licence.getRequestLine());
        assertEquals("token", licence.getHeader("licenseRequestToken"));

        // A fairplay type is expected to leave nothing open, so the state is "-1".
        page.exec("open", server.url("/drm.mpd").toString(), "application/dash+xml",
                "{type:\"fairplay\",licenseUri:\"\",customData:\"\"}");
        assertEquals("-1", page.exec("getState"));
    }

    @Test
    public void refusesUnknownActions() {
        // Before any open, the position reads "-1".
        assertEquals("-1", page.exec("getCurrentTime"));
        assertTrue(page.exec("noSuchAction").contains("Invalid action"));
    }
}
