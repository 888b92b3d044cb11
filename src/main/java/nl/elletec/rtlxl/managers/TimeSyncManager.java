/*
 * Follows what is being broadcast, and how far the audio lags behind it, by turning audio
 * watermark detections into events on an Otto bus, with an NTP offset to correct the local clock.
 * start launches a thread that retries NTP servers until one yields an offset. It also builds one
 * detector per license key, which a DetectorThread drives. Detections arrive in DetectorListener,
 * which updates audioDelta, lastContentEvent and unidentifiedCount and posts events on the main
 * thread. stop only interrupts the threads and moves to STOPPING; STOPPED is reached in
 * stopDetectors, the callback handed to DetectorThread.
 */
package nl.elletec.rtlxl.managers;

import android.os.Handler;
import android.os.Looper;

import com.pelvivex.syncnow.AwmSyncDetector;
import com.pelvivex.syncnow.AwmSyncDetectorFactory;
import com.pelvivex.syncnow.AwmSyncDetectorListener;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.config.ConfigManager;
import com.elletec.networklayer.pojo.rtl.Config;

import java.net.InetAddress;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;
import nl.elletec.rtlxl.LicenseKeys;
import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.audio.detection.DetectorThread;
import nl.elletec.rtlxl.events.AudioDeltaReceivedEvent;
import nl.elletec.rtlxl.events.ContentIdChangedEvent;
import nl.elletec.rtlxl.utils.Analytics;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

/**
 * Detects audio watermarks to follow the broadcast content and its delay, using NTP to correct the local clock.
 */
public class TimeSyncManager {
    private final ConfigManager configService;

    private final Runnable ntpRunnable = new NtpTimeFetcher();
    private Thread ntpThread;
    /**
     * Null until an NTP answer yields an offset; after that, getSyncedTimeMillis adds it to the
     * local clock. It is written by the NTP thread and read by whichever thread asks for the time.
     */
    private Long ntpOffset;
    /**
     * Tried in turn, wrapping back to the first, until one answers. The setting "ntp.servers"
     * (comma-separated, each host or host:port) takes their place.
     */
    private static final String[] ntpServers = System.getProperty("ntp.servers", "0.nl.pool.ntp.org,1.nl.pool.ntp.org,2.nl.pool.ntp.org,time.windows.com").split(",");
    /**
     * Bound to the main looper, so postEvent delivers bus events on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final com.squareup.otto.Bus eventBus;
    /**
     * The synced current time minus the time decoded from the last timestamp payload, in
     * milliseconds; reset to 0 on a full start and when the content times out.
     */
    private long audioDelta;

    /**
     * licenseKeys, identifierBits and timeStampBits are parallel arrays indexed like detectors:
     * entry i configures detector i, and the number of license keys sets how many detectors exist.
     */
    private final String[] licenseKeys = {LicenseKeys.PRIMARY_LICENSE, LicenseKeys.SECONDARY_LICENSE};
    private final int[] identifierBits = {5, 16};
    private final int[] timeStampBits = {19, 20};
    private final AwmSyncDetector[] detectors = new AwmSyncDetector[licenseKeys.length];
    private Thread detectorThread;
    private ContentIdChangedEvent lastContentEvent;
    /**
     * Counts unidentified payloads since the last identified one; it only grows while a content
     * event exists.
     */
    private int unidentifiedCount;
    private final DetectorListener detectorListener = new DetectorListener();
    private State state = State.STOPPED;

    /**
     * This state is used to determine what needs to be done when a thread finishes/when starting/etc.
     */
    private enum State {
        RUNNING,
        STOPPING,
        STOPPED,
        RESTARTING
    }

    private class NtpTimeFetcher implements Runnable {
        @Override
        public void run() {
            // Index into ntpServers; it advances after each failed attempt and wraps to 0 past the
            // end, so with the four default entries it runs 0, 1, 2, 3, 0.
            int i = 0;

            // Thread.interrupted() also clears the flag. stop() interrupts this thread, which ends
            // the loop either here or through the InterruptedException from the sleep below.
            while (!Thread.interrupted()) {
                final NTPUDPClient timeClient = new NTPUDPClient();
                try {
                    // The pause comes before every attempt, including the first, so the first
                    // request goes out about a second after start, and failed servers are retried
                    // no faster than one per second plus the timeout.
                    Thread.sleep(1000L);

                    timeClient.setDefaultTimeout(10000);

                    // An entry such as host:123 yields a host and a port; without a colon the
                    // default NTP port is used. A non-numeric port throws and counts as a failed
                    // attempt.
                    final String[] server = ntpServers[i].split(":");
                    final InetAddress inetAddress = InetAddress.getByName(server[0]);
                    Timber.i("Requesting time from %s/%s", inetAddress.getHostName(), inetAddress.getHostAddress());
                    final TimeInfo timeInfo = timeClient.getTime(inetAddress, server.length > 1 ? Integer.parseInt(server[1]) : NTPUDPClient.DEFAULT_PORT);
                    timeInfo.computeDetails();

                    ntpOffset = timeInfo.getOffset();
                    Timber.i("NTP time received, delta with local clock is %s", ntpOffset);

                    // getOffset can return null when no offset could be computed; the loop then
                    // moves on to the next server.
                    if (ntpOffset != null)
                        break;
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    // DNS failures, timeouts and parse errors all land here and simply advance to
                    // the next server.
                    Timber.v("Failed to fetch server time from NTP server. -- Not much we can do.");
                } finally {
                    // getTime opens the client's socket; each attempt closes its own.
                    timeClient.close();
                }

                i++;
                if (i >= ntpServers.length)
                    i = 0;
            }
        }
    }

    private class DetectorListener implements AwmSyncDetectorListener {

        @Override
        public void onDebug(String s) {

        }

        @Override
        public void onAlarm(AlarmEvent alarmEvent) {

        }

        @Override
        public void onPayload(PayloadEvent payloadEvent) {
            Timber.i(describePayload(payloadEvent, 0));
            if (AwmSyncDetectorListener.PayloadType.TYPE_IDENTIFIED == payloadEvent.payloadType) {
                unidentifiedCount = 0;
                //Sync now
                if (-1 != payloadEvent.contentID.msb && -1 == payloadEvent.timeStamp) {
                    long currentId = payloadEvent.contentID.lsb;
                    // Posted only when the id (taken from lsb) or the confidence differs from the
                    // last posted event, so repeated detections of the same content produce no new
                    // events.
                    if (lastContentEvent == null || payloadEvent.confidence != lastContentEvent.mConfidence || payloadEvent.contentID.lsb != lastContentEvent.mContentId) {
                        lastContentEvent = new ContentIdChangedEvent(currentId, payloadEvent.confidence);
                        postEvent(lastContentEvent);
                    }
                } else if (-1 != payloadEvent.timeStamp && -1 == payloadEvent.contentID.msb) {
                    // Timestamp payloads are ignored unless the state is RUNNING, so a late
                    // detection while stopping cannot change audioDelta.
                    if (state != State.RUNNING) return;
                    Date detectTime = timeStampToDate(payloadEvent.timeStamp);
                    long currentTime = getSyncedTimeMillis();
                    long oldDelta = audioDelta;
                    // Example: if the timestamp maps to 20:00:00.000 and the synced clock reads
                    // 20:00:03.500, audioDelta becomes 3500 ms.
                    audioDelta = currentTime - detectTime.getTime();
                    // With long values this holds on any change, so the analytics event, named
                    // after the delta, fires only when the delta moves.
                    if (Math.abs(oldDelta - audioDelta) >= 1)
                        Analytics.trackEvent("rtlconnect.audiosync.succes." + Math.round(audioDelta), "article", false);
                    postEvent(new AudioDeltaReceivedEvent(audioDelta));
                    Timber.i("Audio delta is: %d (current time is: %d)", audioDelta, currentTime / 1000L);
                }
            } else {
                if (lastContentEvent != null) {
                    unidentifiedCount++;
                    // The config is loaded for each such payload, and the count is compared
                    // against its ConTimeout, or against 1000 if loading fails. The comparison
                    // reads unidentifiedCount when the callback runs, not when the load was
                    // requested.
                    configService.loadConfig(new ResultCallback<Config>() {
                        @Override
                        public void onSuccess(Config config) {
                            applyTimeout(config.ConTimeout);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            applyTimeout(1000);
                        }

                        private void applyTimeout(int timeout) {
                            if (unidentifiedCount >= timeout) {
                                // A null content id with zero confidence tells subscribers the
                                // content was lost. The count is not reset here, so each further
                                // unidentified payload past the limit posts this event again until
                                // an identified payload arrives.
                                lastContentEvent = new ContentIdChangedEvent(null, 0.0f);
                                postEvent(lastContentEvent);
                                audioDelta = 0;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Turns a detected timestamp into a date. The timestamp counts from a base of 1/1/2006,
     * advanced in steps of 36 days up to the (NTP corrected, if available) current time.
     *
     * @param timeStamp detected timestamp in seconds
     * @return Date object close to the actual position in the stream
     */
    private Date timeStampToDate(double timeStamp) {
        // Example: if the synced clock lies 100 days after the base, integer division gives 100 /
        // 36 = 2, so the result is base + 72 days + timeStamp seconds; the timestamp only places
        // the moment within the current 36-day window.
        Date baseTime = new Date(1136073600000L);
        long nowTime = getSyncedTimeMillis();
        long addedDifference = (nowTime - baseTime.getTime()) / 1000 / 60 / 60 / 24 / 36;
        return new Date(baseTime.getTime() + 1000L * 60 * 60 * 24 * 36 * addedDifference + Math.round(timeStamp * 1000d));
    }

    private void setState(State state) {
        this.state = state;
        Timber.d("Setting TimeSyncManager state to: %s", state.name());
    }

    /**
     * Every time the time is requested and NTP was already received, this gives a new (corrected)
     * time. When NTP was not received yet it returns System.currentTimeMillis()
     *
     * @return time in milliseconds
     */
    @Deprecated
    public long getSyncedTimeMillis() {
        // Example: with an offset of -250 the result is 250 ms behind System.currentTimeMillis().
        if (ntpOffset == null)
            return System.currentTimeMillis();
        return System.currentTimeMillis() + ntpOffset;
    }

    public long getAudioDelta() {
        return audioDelta;
    }

    public TimeSyncManager(ConfigManager configService, com.squareup.otto.Bus eventBus) {
        this.configService = configService;
        this.eventBus = eventBus;
    }

    public void start() {
        // While RUNNING or RESTARTING nothing happens. During STOPPING the request is recorded as
        // RESTARTING, and stopDetectors carries it out once it sets STOPPED.
        if (state != State.STOPPED) {
            if (state == State.STOPPING)
                setState(State.RESTARTING);
            return;
        }
        setState(State.RUNNING);

        // ntpThread is null at first use and after stop(), so a full start resets the delta and
        // the content and launches both threads. It is still set only if stopDetectors reached
        // STOPPED without stop(); then no threads start, and the last content event is re-sent on
        // the caller's thread instead of through postEvent.
        if (ntpThread == null) {
            audioDelta = 0;
            lastContentEvent = null;
            ntpThread = new Thread(ntpRunnable);
            ntpThread.start();

            startDetectors();
        } else if (lastContentEvent != null) {
            eventBus.post(lastContentEvent);
        }
    }

    public void stop() {
        if (state == State.STOPPED)
            return;
        // Only STOPPING is set here; STOPPED is set only in stopDetectors.
        setState(State.STOPPING);

        // The NTP reference is dropped at once, while detectorThread stays set until stopDetectors
        // clears it.
        if (ntpThread != null) {
            ntpThread.interrupt();
            ntpThread = null;
        }

        if (detectorThread != null)
            detectorThread.interrupt();
    }

    private void startDetectors() {
        for (int i = 0; i < detectors.length; i++) {
            // A null detector is logged and left null in the array; stopDetectors and
            // describePayload skip null entries.
            AwmSyncDetector detector = AwmSyncDetectorFactory.createAwmSyncDetector(RTLApplication.getInstance());
            detectors[i] = detector;
            if (detector != null)
                detector.setListener(detectorListener);
            if (detector == null) {
                Timber.e("Unable to start audio watermark detector (%s)", i);
            } else {
                Timber.i("Using audio watermark detector version %s (%s)", detector.getVersion(), i);
                // The license result decides the parameters. A SyncNow detector gets the bit
                // counts for index i, and a Snap detector gets only mode and loop settings. An
                // error or unknown result leaves the detector unconfigured but still in the array.
                AwmSyncDetector.SdkDetectorType ret = detector.setLicense(licenseKeys[i]);

                if (AwmSyncDetector.SdkDetectorType.DETECTOR_TYPE_ERROR == ret) {
                    Timber.e("Unable to set license for civolution sdk (%s)", i);
                } else if (AwmSyncDetector.SdkDetectorType.DETECTOR_TYPE_SYNCNOW == ret) {
                    AwmSyncDetector.DetectorParameters params = new AwmSyncDetector.DetectorParameters();
                    params.mNumIdentifierBits = identifierBits[i];
                    params.mNumTimeStampBits = timeStampBits[i];
                    params.mMode = 2;
                    params.mTimeStampLoop = false;
                    if (!detector.setDetectorParameters(params)) {
                        Timber.e("Unable to set the SyncNow parameters (%s)", i);
                    }
                } else if (AwmSyncDetector.SdkDetectorType.DETECTOR_TYPE_SNAP == ret) {
                    AwmSyncDetector.SnapDetectorParameters params = new AwmSyncDetector.SnapDetectorParameters();
                    params.mMode = 2;
                    params.mTimeStampLoop = false;
                    if (!detector.setSnapDetectorParameters(params)) {
                        Timber.e("Unable to set the Snap parameters (%s)", i);
                    }
                } else {
                    Timber.e("Unknown return code from setLicense (%s)", i);
                }
            }
        }

        // The array, including any null slots, goes to the DetectorThread together with the shared
        // listener and stopDetectors as its callback.
        detectorThread = new DetectorThread(detectors, detectorListener, TimeSyncManager.this::stopDetectors);
        detectorThread.start();
    }

    private void stopDetectors() {
        for (int detectorIndex = 0; detectorIndex < detectors.length; detectorIndex++) {
            if (detectors[detectorIndex] != null) {
                AwmSyncDetectorFactory.destroy(detectors[detectorIndex]);
                detectors[detectorIndex].setListener(null);
                detectors[detectorIndex] = null;
            }
        }

        detectorThread = null;
        // The previous state is kept, so a start that came in while stopping, recorded as
        // RESTARTING, is run now.
        State lastState = state;
        setState(State.STOPPED);
        if (lastState == State.RESTARTING)
            start();
    }

    /**
     * Returns null for payload types other than the three handled. The UTC text is added only
     * while the detector at detectorIndex still exists.
     */
    public String describePayload(AwmSyncDetectorListener.PayloadEvent payloadEvent, int detectorIndex) {
        String msg = null;
        //Sync now
        if (AwmSyncDetectorListener.PayloadType.TYPE_IDENTIFIED == payloadEvent.payloadType) {
            String timeStampUtcStr = "";
            if (-1 != payloadEvent.contentID.msb && -1 == payloadEvent.timeStamp) {
                msg = String.format(Locale.ROOT, "StaticID detected: %d Confidence: %.2f", payloadEvent.contentID.msb, payloadEvent.confidence);
            } else if (-1 != payloadEvent.timeStamp && -1 == payloadEvent.contentID.msb) {
                if (detectors[detectorIndex] != null) {
                    AwmSyncDetector.UtcAbsoluteDateAndTime currentTime = detectors[detectorIndex].translateIntoAbsoluteDateAndTime(payloadEvent.timeStamp);
                    timeStampUtcStr = String.format(Locale.ROOT, "(UTC %d-%02d-%02d %02d:%02d:%02d)", currentTime.year, currentTime.month, currentTime.day, currentTime.hour, currentTime.minute, currentTime.second);
                }

                msg = String.format(Locale.ROOT, "Timestamp detected: %.2fs\n%s Confidence: %.2f", payloadEvent.timeStamp, timeStampUtcStr, payloadEvent.confidence);
            } else {
                msg = "Unknown TYPE_IDENTIFIER received";
            }
        } else if (AwmSyncDetectorListener.PayloadType.TYPE_NOT_IDENTIFIED == payloadEvent.payloadType) {
            msg = String.format("Content not marked (%s)", detectorIndex);
        } else if (AwmSyncDetectorListener.PayloadType.TYPE_MARKED_BUT_NOT_IDENTIFIED == payloadEvent.payloadType) {
            msg = "Content marked but not identified";
        }

        return msg;
    }

    private void postEvent(Object object) {
        // The post is handed to the main looper, so bus subscribers run on the main thread
        // whatever thread calls postEvent.
        mainHandler.post(() -> eventBus.post(object));
    }
}
