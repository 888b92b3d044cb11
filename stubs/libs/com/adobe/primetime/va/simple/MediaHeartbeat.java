/*
 * Stand-in for Adobe's MediaHeartbeat (the heartbeat service is not rebuilt): one tracking session
 * that records each call it gets, with the media object, context data and the playhead its
 * delegate reports at that moment.
 */
package com.adobe.primetime.va.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MediaHeartbeat {
    public enum Event { SeekStart, SeekComplete, BufferStart, BufferComplete, AdBreakStart, AdStart, AdComplete, AdBreakComplete }

    public interface MediaHeartbeatDelegate {
        MediaObject getQoSObject();

        Double getCurrentPlaybackTime();
    }

    public static final class Call {
        public final String name;
        public final MediaObject media;
        public final Map<String, String> contextData;
        public final Double playhead;

        Call(String name, MediaObject media, Map<String, String> contextData, Double playhead) {
            this.name = name;
            this.media = media;
            this.contextData = contextData;
            this.playhead = playhead;
        }
    }

    public final MediaHeartbeatConfig config;
    public final List<Call> calls = new ArrayList<>();
    private final MediaHeartbeatDelegate delegate;

    public MediaHeartbeat(MediaHeartbeatDelegate delegate, MediaHeartbeatConfig config) {
        this.delegate = delegate;
        this.config = config;
    }

    public static MediaObject createMediaObject(String name, String mediaId, double length, String streamType) {
        return media("name", name, "id", mediaId, "length", length, "streamType", streamType);
    }

    public static MediaObject createQoSObject(Long bitrate, Double startupTime, Double fps, Long droppedFrames) {
        return media("bitrate", bitrate, "startupTime", startupTime, "fps", fps, "droppedFrames", droppedFrames);
    }

    public static MediaObject createAdBreakObject(String name, Long position, Double startTime) {
        return media("name", name, "position", position, "startTime", startTime);
    }

    public static MediaObject createAdObject(String name, String adId, Long position, Double length) {
        return media("name", name, "id", adId, "position", position, "length", length);
    }

    public void trackSessionStart(MediaObject media, Map<String, String> contextData) {
        record("sessionStart", media, contextData);
    }

    public void trackPlay() {
        record("play", null, null);
    }

    public void trackPause() {
        record("pause", null, null);
    }

    public void trackComplete() {
        record("complete", null, null);
    }

    public void trackSessionEnd() {
        record("sessionEnd", null, null);
    }

    public void trackError(String errorId) {
        record("error:" + errorId, null, null);
    }

    public void trackEvent(Event event, MediaObject info, Map<String, String> contextData) {
        record(event.name(), info, contextData);
    }

    /**
     * Sends nothing anywhere, unlike the SDK, which reports sessions to Adobe's heartbeat servers;
     * each tracking call only appends a Call to calls, with the playhead read from the delegate at
     * that moment rather than polled by the SDK.
     */
    private void record(String name, MediaObject media, Map<String, String> contextData) {
        calls.add(new Call(name, media, contextData, delegate.getCurrentPlaybackTime()));
    }

    private static MediaObject media(Object... pairs) {
        MediaObject media = new MediaObject();
        for (int i = 0; i < pairs.length; i += 2) media.setValue((String) pairs[i], pairs[i + 1]);
        return media;
    }
}
