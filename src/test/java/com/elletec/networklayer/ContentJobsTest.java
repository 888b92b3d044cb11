/*
 * Every test runs against ContentServer.shared(), which is started once for the class. setUp
 * initialises the NetworkLayer singleton only on the first run and clears the session token each
 * time, so every test begins anonymous. Asynchronous calls are awaited through Await or
 * Await.waitFor. Blocking calls use toBlocking().first(), which throws the request's error
 * straight into the test.
 */
package com.elletec.networklayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.elletec.networklayer.component.NetworkComponent;
import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.net.ApiCallback;
import com.elletec.networklayer.net.CallExecutor;
import com.elletec.networklayer.net.ErrorResponseException;
import com.elletec.networklayer.pojo.rtl.AfterVideoRecommendations;
import com.elletec.networklayer.pojo.rtl.BaseConnectItem;
import com.elletec.networklayer.pojo.rtl.CommunicationItem;
import com.elletec.networklayer.pojo.rtl.Config;
import com.elletec.networklayer.pojo.rtl.Episode;
import com.elletec.networklayer.pojo.rtl.JWToken;
import com.elletec.networklayer.pojo.rtl.Manifest;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.MaterialResponse;
import com.elletec.networklayer.pojo.rtl.Response;
import com.elletec.networklayer.pojo.rtl.RtlToken;
import com.elletec.networklayer.pojo.rtl.SearchResponse;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import backend.ContentServer;
import okhttp3.ResponseBody;

/** The network layer's jobs, against the content-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    private NetworkComponent network;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started before any test so that the loaded config's URLs can point at the server's
        // url().
        ContentServer.shared();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // NetworkLayer is shared across tests; only the first test initialises it and later ones
        // reuse the same instance.
        if (!NetworkLayer.isInitialized()) {
            NetworkLayer.init(null, app, new NetworkSettings(app));
        }
        network = NetworkLayer.getInstance();
        // A test that signs in leaves a token behind. Clearing it here makes the favourites
        // requests in later tests start unauthorised.
        network.getPremiumStateListener().setToken(null);
    }

    @Test
    public void configLoadsOnceAndIsServedAtOnce() throws Exception {
        Await<Config> first = new Await<>();
        Await<Config> second = new Await<>();
        network.getConfigManager().loadConfig(first);
        // The second load is started before the first has finished. The assertSame checks below
        // expect one loaded Config to serve both callers.
        network.getConfigManager().loadConfig(second);
        first.await();
        second.await();

        // The config callback is expected to arrive on the main looper.
        assertTrue(first.onMainThread);
        assertEquals("rtlxl.android", first.value.publicationPoint);
        assertTrue(first.value.VideoUrlFeed.startsWith(ContentServer.shared().url()));
        assertSame(first.value, second.value);
        assertSame(first.value, network.getConfigManager().getConfig());
        // observeConfig's first emission must be the same cached object, not a fresh load.
        assertSame(first.value, network.getConfigManager().observeConfig().toBlocking().first());
        assertEquals(ContentServer.shared().url() + "images/thumb/", network.getConfigManager().getThumbnailBaseUrl());
    }

    @Test
    public void programmePageHasItsStructureBuiltBeforeDelivery() throws Exception {
        // Each slot is filled from a callback; waitFor polls until its slot is no longer null.
        Response[] page = new Response[2];
        CallExecutor executor = new CallExecutor();
        executor.execute(network.getContentService().getProgramOverview("gtst"), new Callback(page, 0));
        Await.waitFor(() -> page[0] != null);
        // The material request starts only after the overview has arrived, so the two never
        // overlap.
        executor.execute(network.getContentService().getProgramMaterial("gtst", "uitzending", null), new Callback(page, 1));
        Await.waitFor(() -> page[1] != null);

        Response overview = page[0];
        assertEquals("Goede tijden, slechte tijden", overview.abstracts.get(0).name);
        assertNotNull(overview.classesMap.getParcelable("eps_fragment"));
        // Seasons sorted newest first, maps built: the newest episode's material is found by its episode key.
        assertEquals("gtst-s30", overview.seasons.get(0).key);
        // Lookups chain through the maps: the episode from episodesMap supplies the key into
        // materialMap.
        Episode episode = overview.episodesMap.getParcelable("e-gtst-3");
        Material material = overview.materialMap.getParcelable(episode.key);
        assertEquals("m-gtst-3", material.uuid);
        assertEquals("24:58", material.getDurationAsString());
        // Relative day words are computed against the ApiClient's server time, so "gisteren" and
        // "morgen" move with that clock.
        assertEquals("gisteren", material.getDateAsString(network.getApiClient()));
        Material upcoming = overview.materialMap.getParcelable("e-gtst-4");
        // An upcoming episode counts as a future broadcast yet is not locked.
        assertTrue(upcoming.isFutureBroadCast(network.getApiClient()));
        assertFalse(upcoming.isLocked(network.getApiClient()));
        assertEquals("morgen", upcoming.getDateAsString(network.getApiClient()));

        // Every item returned for a class name carries that class name, and four come back for it.
        for (Material m : page[1].material) {
            assertEquals("uitzending", m.classname);
        }
        assertEquals(4, page[1].material.size());
    }

    @Test
    public void playerGetsMaterialManifestLabelsAndTokens() throws Exception {
        // The Retrofit Response wrapper keeps the HTTP code alongside the parsed body.
        retrofit2.Response<MaterialResponse> material = network.getMaterialApi().getMaterial("m-gtst-3", "svod").toBlocking().first();
        assertEquals(200, material.code());
        assertEquals("Aflevering 6217", material.body().material.title);

        String feed = network.getConfigManager().observeConfig().toBlocking().first().VideoUrlFeed;
        // The manifest URL comes from the config's VideoUrlFeed template, with the {uuid},
        // {format}, {drm} and {device} placeholders filled in by hand.
        Manifest manifest = network.getMaterialApi().getManifest(feed.replace("{uuid}", "m-gtst-3")
                .replace("{format}", "dash").replace("{drm}", "cenc").replace("{device}", "a3m")).toBlocking().first();
        assertEquals(ContentServer.shared().url() + "stream/m-gtst-3.mpd", manifest.url);

        // Labels come from three routes: per material, defaults, and per season through the XL
        // API.
        assertEquals("gtst-6217", network.getMaterialApi().getLabels("m-gtst-3").toBlocking().first().labels.get(0).value);
        assertEquals("rtlxl", network.getMaterialApi().getDefaultLabels().toBlocking().first().labels.get(0).value);
        assertEquals("gtst", network.getXlApi().getLabelsForSeason("gtst", "gtst-s30").toBlocking().first().labels.get(0).value);

        JWToken anonymous = network.getTokenApi().getAnonymousToken().toBlocking().first();
        assertTrue(anonymous.isTokenValid());
    }

    @Test
    public void unknownUuidGivesTheErrorCallback() throws Exception {
        // Implemented with onFailure only, as the player's callbacks are.
        Throwable[] failure = new Throwable[1];
        // The 404 is expected to arrive through onFailure as an ErrorResponseException. onSuccess
        // is left empty, so a wrong success leaves failure[0] null and waitFor times out.
        network.getContentService().getAfterVideoRecommendations("no-such-uuid", new com.elletec.networklayer.callback.ResultCallback<AfterVideoRecommendations>() {
            @Override
            public void onSuccess(AfterVideoRecommendations value) {
            }

            @Override
            public void onFailure(Throwable t) {
                failure[0] = t;
            }
        });
        Await.waitFor(() -> failure[0] != null);
        // The cast fails the test if the failure is any other kind of Throwable.
        assertEquals(404, ((ErrorResponseException) failure[0]).getStatusCode());

        Await<AfterVideoRecommendations> known = new Await<>();
        network.getContentService().getAfterVideoRecommendations("m-gtst-2", known);
        known.await();
        assertEquals("m-gtst-3", known.value.materials.get(0).uuid);
        // Recommendations come with a Response whose materialMap is already built.
        assertNotNull(known.value.response.materialMap);
    }

    @Test
    public void userRequestsNeedAValidToken() throws Exception {
        ErrorResponseException refused = null;
        try {
            // Without a token the blocking call throws. If it did not, refused would stay null and
            // getStatusCode would throw, failing the test.
            network.getXlApi().getFavorites().toBlocking().first();
        } catch (ErrorResponseException e) {
            refused = e;
        }
        assertEquals(401, refused.getStatusCode());
        // The timestamp is nine minutes old, and the test expects the token endpoint to refuse it.
        RtlToken stale = new RtlToken("user-a", "sig", new Date(System.currentTimeMillis() - 9 * 60_000));
        try {
            network.getTokenApi().getUserToken(stale.getUid(), stale.getSignature(), stale.getFormattedTimestamp()).toBlocking().first();
            // Cleared so that a success here cannot pass on the exception caught earlier.
            refused = null;
        } catch (ErrorResponseException e) {
            refused = e;
        }
        assertEquals(401, refused.getStatusCode());

        // Signed in: favourites are kept per user, and a token keeps its time through a parcel.
        Parcel parcel = Parcel.obtain();
        new RtlToken("user-a", "sig", new Date()).writeToParcel(parcel, 0);
        // The parcel is rewound to the start before reading; otherwise createFromParcel would read
        // from the end of the written data.
        parcel.setDataPosition(0);
        network.getPremiumStateListener().setToken(RtlToken.CREATOR.createFromParcel(parcel));
        assertTrue(network.getPremiumStateListener().getRtlToken().isValid());
        network.getContentService().addFavorite("101");
        // isFavorite answers at once from local state, but the server copy arrives later, hence
        // the polling on the next line.
        assertTrue(network.getContentService().isFavorite("101"));
        Await.waitFor(() -> network.getXlApi().getFavorites().toBlocking().first().abstracts.containsKey("101"));
        network.getPremiumStateListener().setToken(new RtlToken("user-b", "sig", new Date()));
        // Favourites are kept per user id, so switching to another user's token gives an empty
        // set.
        assertTrue(network.getXlApi().getFavorites().toBlocking().first().abstracts.isEmpty());
    }

    @Test
    public void searchTrendingConnectAndVideolandComeBackAsPojos() throws Exception {
        SearchResponse search = network.getXlApi().search("tijden").toBlocking().first();
        // toMaterial keeps the abstract's key in abstract_key.
        assertEquals("gtst", search.Abstracts.get(0).toMaterial().abstract_key);
        assertEquals(5, search.Videos.size());

        Response trending = network.getXlApi().getTrendingItems(3, "avod").toBlocking().first();
        // The count argument limits the trending list, and none of the avod items may be locked.
        assertEquals(3, trending.material.size());
        assertEquals("m-gtst-3", trending.material.get(0).uuid);
        for (Material m : trending.material) {
            assertFalse(m.isLocked(network.getApiClient()));
        }
        assertNotNull(trending.abstractsMap.getParcelable("gtst"));

        List<BaseConnectItem> connect = network.getConnectRepository().getConnectItems().toBlocking().first();
        assertEquals(4, connect.size());
        // One list mixes item types; the third entry is a CommunicationItem.
        assertTrue(connect.get(2) instanceof CommunicationItem);

        assertTrue(network.getVideolandService().checkStatus("vl-converted-account").toBlocking().first().converted);
        assertFalse(network.getVideolandService().checkStatus("other").toBlocking().first().converted);
    }

    /**
     * Stores the body at its slot. Any error throws an AssertionError on the callback's thread,
     * which leaves the slot null, so the test fails through waitFor's time-out.
     */
    private static class Callback implements ApiCallback<Response> {
        private final Response[] into;
        private final int index;

        Callback(Response[] into, int index) {
            this.into = into;
            this.index = index;
        }

        @Override
        public void onSuccess(int statusCode, Response body) {
            into[index] = body;
        }

        @Override
        public void onError(int statusCode, ResponseBody errorBody) {
            throw new AssertionError("HTTP " + statusCode);
        }

        @Override
        public void onFailure(Throwable t) {
            throw new AssertionError(t);
        }
    }
}
