/*
 * Checks that the plugin publishes a sections feed to the TV provider held by HostTvProvider. Each
 * section becomes a preview channel and each tile a program, and channel ids are stored in the
 * rtlxl.recommendations preferences. A second feed replaces the programs but keeps the channels,
 * and the Watch Next row is filled and cleared. The refresh test fires the app's alarm to run
 * RecommendationsService against the ContentServer feed, then checks the alarms that follow.
 */
package com.quaradex.androidtv.recommendations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.tv.TvContract;

import com.quaradex.androidtv.TvPage;

import backend.ContentServer;
import device.HostTvProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TvPage.RecordingWebView.class)
public class RecommendationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HostTvProvider provider;
    private TvPage page;

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.shared();
    }

    @Before
    public void setUp() {
        provider = HostTvProvider.register();
    }

    @After
    public void tearDown() {
        // Every test must assign page, or this close throws a NullPointerException.
        page.close();
    }

    /**
     * Home holds a fully filled series tile and a clip with only a title and ratio, and Films
     * holds a movie with only a title; the suffix marks which publication a title came from.
     */
    private static String feed(String suffix) throws Exception {
        JSONArray first = new JSONArray()
                .put(new JSONObject().put("type", "series").put("title", "Series" + suffix).put("image_url", "http://img/1.jpg")
                        .put("image_ratio", "16by9").put("action_data", "series/1").put("subtitle", "Sub").put("duration", 1500))
                .put(new JSONObject().put("type", "clip").put("title", "Clip" + suffix).put("image_ratio", "2by3"));
        JSONArray second = new JSONArray().put(new JSONObject().put("title", "Movie" + suffix));
        return new JSONObject().put("sections", new JSONArray()
                .put(new JSONObject().put("title", "Home").put("tiles", first))
                .put(new JSONObject().put("title", "Films").put("tiles", second))).toString();
    }

    /**
     * Collects the titles of the preview programs across every channel.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (ContentValues row : provider.rows(TvContract.PreviewPrograms.CONTENT_URI)) {
            titles.add(row.getAsString("title"));
        }
        return titles;
    }

    @Test
    public void publishesTheFeedAsPreviewChannels() throws Exception {
        page = new TvPage();
        page.exec("updateRecommendations", feed("1"));
        TvPage.await(() -> titles().size() == 3);

        List<ContentValues> channels = provider.rows(TvContract.Channels.CONTENT_URI);
        assertEquals(2, channels.size());
        assertEquals("Home", channels.get(0).getAsString("display_name"));
        assertEquals("TYPE_PREVIEW", channels.get(0).getAsString("type"));
        assertEquals("rtlxl://init", channels.get(0).getAsString("app_link_intent_uri"));
        SharedPreferences prefs = app.getSharedPreferences("rtlxl.recommendations", Context.MODE_PRIVATE);
        // The first section's channel id is stored under DEFAULT_CHANNEL_ID, and the Films
        // channel's under Films_CHANNEL_ID.
        assertEquals((long) channels.get(0).getAsLong("_id"), prefs.getLong("DEFAULT_CHANNEL_ID", -1));
        assertEquals((long) channels.get(1).getAsLong("_id"), prefs.getLong("Films_CHANNEL_ID", -1));

        ContentValues series = provider.rows(TvContract.buildPreviewProgramsUriForChannel(channels.get(0).getAsLong("_id"))).get(0);
        assertEquals("Series1", series.getAsString("title"));
        // The series tile maps to type 1 and its 16by9 ratio to 0; the movie tile, with no type
        // and no ratio, gets type 0 and ratio 3.
        assertEquals(1, (int) series.getAsInteger("type"));
        assertEquals(0, (int) series.getAsInteger("poster_art_aspect_ratio"));
        assertEquals("http://img/1.jpg", series.getAsString("poster_art_uri"));
        assertEquals("rtlxl://series/1", series.getAsString("intent_uri"));
        assertEquals("Sub", series.getAsString("short_description"));
        assertEquals(1500, (int) series.getAsInteger("duration_millis"));
        ContentValues movie = provider.rows(TvContract.buildPreviewProgramsUriForChannel(channels.get(1).getAsLong("_id"))).get(0);
        assertEquals(0, (int) movie.getAsInteger("type"));
        assertEquals(3, (int) movie.getAsInteger("poster_art_aspect_ratio"));

        page.exec("updateRecommendations", feed("2"));
        // The second feed replaces every title with its suffix-2 version, while the channel count
        // stays at two.
        TvPage.await(() -> titles().equals(List.of("Series2", "Clip2", "Movie2")));
        assertEquals(2, provider.rows(TvContract.Channels.CONTENT_URI).size());
    }

    private List<String> watchNextIds() {
        List<String> ids = new ArrayList<>();
        for (ContentValues row : provider.rows(TvContract.WatchNextPrograms.CONTENT_URI)) {
            ids.add(row.getAsString("internal_provider_id"));
        }
        return ids;
    }

    @Test
    public void keepsTheWatchNextRow() throws Exception {
        page = new TvPage();
        page.exec("addWatchNext", new JSONObject().put("id", "e1").put("title", "Episode 1").put("type", "episode")
                .put("watch_next_type", "next").put("time", 1200).toString());
        TvPage.await(() -> watchNextIds().equals(List.of("e1")));
        ContentValues row = provider.rows(TvContract.WatchNextPrograms.CONTENT_URI).get(0);
        // watch_next_type "next" is expected as 1, type "episode" as 3, and time as the playback
        // position in ms.
        assertEquals(1, (int) row.getAsInteger("watch_next_type"));
        assertEquals(3, (int) row.getAsInteger("type"));
        assertEquals(1200, (int) row.getAsInteger("last_playback_position_millis"));

        page.exec("addWatchNext", new JSONObject().put("id", "c1").put("type", "clip").toString());
        page.exec("addWatchNext", new JSONObject().put("title", "Film").toString());
        TvPage.await(() -> watchNextIds().size() == 2);
        // Three adds leave two rows: clip c1 is not kept, and the entry without an id is stored
        // under its title.
        assertEquals(List.of("e1", "Film"), watchNextIds());

        page.exec("removeWatchNext", "e1");
        TvPage.await(() -> watchNextIds().equals(List.of("Film")));
        page.exec("removeAllWatchNext");
        TvPage.await(() -> watchNextIds().isEmpty());
    }

    @Test
    public void refreshesTheFeedPeriodically() throws Exception {
        // The shipped config's previewFeed is on the content server: the app's start schedules it.
        page = new TvPage();

        long before = System.currentTimeMillis();
        // The app's start scheduled a single alarm near now.
        runNextAlarm(before - 1000, before + 1000);
        List<ContentValues> channels = provider.rows(TvContract.Channels.CONTENT_URI);
        // Channel order follows the feed, with Afleveringen first and Fragmenten third.
        assertEquals("Afleveringen", channels.get(0).getAsString("display_name"));
        assertEquals("Fragmenten", channels.get(2).getAsString("display_name"));
        ContentValues latest = provider.rows(TvContract.buildPreviewProgramsUriForChannel(channels.get(0).getAsLong("_id"))).get(0);
        assertEquals("Aflevering 6217", latest.getAsString("title"));
        assertEquals("rtlxl://m-gtst-3", latest.getAsString("intent_uri"));
        assertEquals(1498000, (int) latest.getAsInteger("duration_millis"));
        int published = titles().size();

        // The next refresh is due when the feed expires (an hour on); that one fails and keeps the channels.
        ContentServer.shared().failNext("previewfeed");
        runNextAlarm(before + 3600_000, before + 3605_000);
        assertEquals(published, titles().size());

        ShadowAlarmManager.ScheduledAlarm next = alarms().peekNextScheduledAlarm();
        // After the failed fetch, the next alarm is due 600000 ms from now, within 5000 ms.
        assertEquals(System.currentTimeMillis() + 600000, next.getTriggerAtMs(), 5000);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the one pending alarm as the system does and runs the service it starts. */
    private void runNextAlarm(long from, long to) throws Exception {
        // A second pending alarm fails this check.
        assertEquals(1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // The tolerance is to − from around from, so from = t and to = t + 1000 accept trigger
        // times from t − 1000 to t + 1000.
        assertEquals(from, alarm.getTriggerAtMs(), to - from);
        alarms().fireAlarm(alarm);
        page.idle();
        // Under Robolectric, firing only records the started service, so its Intent is taken here
        // and the IntentService is built and run in place.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RecommendationsService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(RecommendationsService.class, started).create().handleIntent();
    }
}
