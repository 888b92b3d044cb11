/*
 * Three rules are checked. Cancelling a request stops a callback chain mid-step. Date strings are
 * written and read in UTC whatever the device's zone is. The advertising-id task reports on the
 * main thread. clockAt supplies an ApiClient with a fixed server time, which the date and catch-up
 * methods use as now.
 */
package com.elletec.networklayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.elletec.networklayer.async.CallbackChain;
import com.elletec.networklayer.async.Cancellable;
import com.elletec.networklayer.async.CancellableRequest;
import com.elletec.networklayer.async.ChainStep;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.net.ApiClient;
import com.elletec.networklayer.pojo.rtl.HomeFeedItem;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.SearchVideo;
import com.elletec.networklayer.task.AdvertisingIdTask;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {

    @Test
    public void cancelledChainRunsNoFurtherStep() {
        CancellableRequest request = new CancellableRequest();
        List<String> log = new ArrayList<>();
        // Holds the first step's next callback so the test can complete it after cancelling, as a
        // late network answer would.
        List<ResultCallback<String>> pending = new ArrayList<>();
        ChainStep<String, String> second = new ChainStep<String, String>(request) {
            @Override
            public Cancellable execute(String data, ResultCallback<String> next) {
                log.add("second " + data);
                return null;
            }
        };
        // Builds the chain first → second → Await; each link hands its result to the next.
        ResultCallback<String> first = CallbackChain.link(new ChainStep<String, String>(request) {
            @Override
            public Cancellable execute(String data, ResultCallback<String> next) {
                pending.add(next);
                // This Cancellable is what request.cancel() is expected to call while the first
                // step is still pending.
                return () -> log.add("first cancelled");
            }
        }, CallbackChain.link(second, new Await<>()));

        first.onSuccess("login");
        request.cancel();
        // The late result arrives after cancel. The log must show only the cancellation, proving
        // the second step never ran.
        pending.get(0).onSuccess("token");

        assertEquals(List.of("first cancelled"), log);
    }

    @Test
    public void datesAreReadInUtcOnADeviceInAmsterdam() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is swapped for the test and restored in finally, so other tests keep
        // their own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Amsterdam"));
        try {
            Calendar broadcast = Calendar.getInstance();
            // Set as Amsterdam local 15:00; on that day Amsterdam is two hours ahead of UTC, so
            // dateTime must read 13:00.
            broadcast.set(2026, Calendar.JUNE, 1, 15, 0, 0);
            SearchVideo video = new SearchVideo();
            video.ContentTypeName = "video";
            video.LastBroadcastDate = broadcast.getTimeInMillis();
            Material material = video.toMaterial();

            assertTrue(material.dateTime, material.dateTime.startsWith("2026-06-01T13:00:00"));
            // An afternoon broadcast stays in the afternoon: at 14:00 it is still to come.
            assertFalse(material.isCatchupEpisode(clockAt(broadcast.getTimeInMillis() - 3600_000L)));
            // Catch-up is judged against the client's clock: one hour before the broadcast it is
            // not catch-up, one hour after it is.
            assertTrue(material.isCatchupEpisode(clockAt(broadcast.getTimeInMillis() + 3600_000L)));

            // Half past eleven at night in UTC is the next day in Amsterdam.
            ApiClient clock = clockAt(System.currentTimeMillis());
            HomeFeedItem item = new HomeFeedItem();
            // 23:30 UTC is 00:30 the next day in Amsterdam, one hour ahead in that season, so the
            // next day's Dutch short date is expected.
            item.dateTime = "2025-03-03T23:30:00.000Z";
            assertEquals("di 4 mrt 2025", item.getDateAsString(clock));
            Material undated = new Material();
            undated.dateTime = item.dateTime;
            // Material formats the same dateTime exactly as HomeFeedItem does.
            assertEquals("di 4 mrt 2025", undated.getDateAsString(clock));
            // Without any date nothing is shown.
            assertNull(new Material().getDateAsString(clock));
            // With no dateTime, getDateAsString gives null and the item still counts as catch-up.
            assertTrue(new Material().isCatchupEpisode(clock));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void advertisingIdLookupReportsOnTheMainThread() throws Exception {
        Await<AdvertisingIdClient.Info> result = new Await<>();
        // The anonymous subclass forwards to Await so that the calling thread gets recorded.
        new AdvertisingIdTask(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(AdvertisingIdClient.Info info) {
                result.onSuccess(info);
            }

            @Override
            public void onError(Throwable error) {
                result.onError(error);
            }
        }.execute();
        result.await();
        assertTrue(result.onMainThread);
        // The test expects the returned info to report limited ad tracking.
        assertTrue(result.value.isLimitAdTrackingEnabled());
    }

    /**
     * Only getServerTimeMillis is overridden, pinning "now" at the given millis for every date
     * check that uses this client.
     */
    private static ApiClient clockAt(long millis) {
        return new ApiClient("http://127.0.0.1/", new PremiumStateListener()) {
            @Override
            public long getServerTimeMillis() {
                return millis;
            }
        };
    }
}
