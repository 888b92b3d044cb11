/*
 * Wraps an ExoPlayer DefaultTrackSelector and exposes audio and text tracks as JSON arrays that
 * callers can list, choose from by a flat index, and query for the current choice. loadTracks must
 * run once the selector has current mapped track info; only then are the two arrays filled. The
 * flat index counts every track of every group of the matching renderer, group by group, which is
 * the order collectTracks uses when it builds the arrays. Selecting a track writes a per-renderer
 * selection override into the selector's parameters. Reading the selection maps that override back
 * to an array entry, and the text renderer can also be disabled as a whole.
 */
package com.quaradex.media;

import static com.google.android.exoplayer2.C.TRACK_TYPE_AUDIO;
import static com.google.android.exoplayer2.C.TRACK_TYPE_TEXT;

import android.content.Context;
import android.util.Log;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

import com.quaradex.androidtv.MediaUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackSelectionHelper  {
    private static final String VIDEO_TAG = "VideoFragment_VIDEO";

    DefaultTrackSelector trackSelector;
    /**
     * Null until loadTracks finds a renderer of the matching type, so the getters return null
     * before that. Each matching renderer replaces the array, so with several audio renderers only
     * the last one's tracks remain.
     */
    private JSONArray audioTracks;
    private JSONArray textTracks;

    public TrackSelectionHelper(Context ctx, BandwidthMeter bandwidthMeter) {
        // The adaptive factory lets the player switch between tracks inside one group, based on
        // the bandwidth estimate from bandwidthMeter.
        AdaptiveTrackSelection.Factory trackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);

        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
    }

    public DefaultTrackSelector getTrackSelector() {
        return trackSelector;
    }

    public JSONObject getSelectedTextTrack() {
        return findSelectedTrack(TRACK_TYPE_TEXT, textTracks);
    }

    public JSONObject getSelectedAudioTrack() {
        return findSelectedTrack(TRACK_TYPE_AUDIO, audioTracks);
    }

    /**
     * Scans renderers of the given type and reads the override for each one's groups. It returns
     * the array entry at the flat position of the first overridden track. For example, with groups
     * of 2 and 3 tracks and an override on group 1, track 0, the position is 2 + 0 = 2. An empty
     * JSONObject, not null, comes back when nothing matches.
     */
    private JSONObject findSelectedTrack(int trackType, JSONArray trackArray) {
        if (trackSelector != null) {

            MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

            for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
                if (mappedTrackInfo.getRendererType(rendererIndex) == trackType) {
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                    DefaultTrackSelector.SelectionOverride override = trackSelector.getParameters()
                            .getSelectionOverride(rendererIndex, trackGroups);
                    // Without an override the selector's own choice is in effect; nothing matches
                    // then and the empty object is returned.
                    if (override != null) {
                        int i = 0;
                        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                            TrackGroup group = trackGroups.get(groupIndex);
                            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                                if (override.groupIndex == groupIndex && override.containsTrack(trackIndex)) {
                                    try {
                                        // A position past the end of the array makes get throw
                                        // JSONException. It is printed, and the scan goes on with
                                        // the next track.
                                        JSONObject track = (JSONObject) trackArray.get(i);
                                        Log.d(VIDEO_TAG, "getAudioTrack - track : " + track);

                                        return track;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                // The position i into trackArray advances once per track, as
                                // collectTracks appends them.
                                i++;
                            }
                        }
                    }
                }
            }
        }

        return new JSONObject();
    }

    public void selectTextTrack(int index) {
        applyTrackSelection(TRACK_TYPE_TEXT, index);
    }

    public void selectAudioTrack(int index) {
        applyTrackSelection(TRACK_TYPE_AUDIO, index);
    }

    /**
     * Counts tracks across every renderer of the type, without resetting i between renderers,
     * until it reaches index. It then overrides that renderer with that single track. For example,
     * with groups of 2 and 3 tracks, index 3 selects group 1, track 1. A negative or too-large
     * index changes nothing.
     */
    private void applyTrackSelection(int trackType, int index) {
        if (trackSelector != null) {
            MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            int i = 0;
            for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
                if (mappedTrackInfo.getRendererType(rendererIndex) == trackType) {
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                    for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                        TrackGroup group = trackGroups.get(groupIndex);
                        for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                            if (i == index) {
                                DefaultTrackSelector.SelectionOverride selectionOverride = new DefaultTrackSelector.SelectionOverride(groupIndex,
                                        trackIndex);
                                DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters();
                                // Re-enabling is needed because setTextEnabled(false) may have
                                // disabled this renderer. Without it, choosing a subtitle track
                                // would show nothing.
                                builder.setRendererDisabled(rendererIndex, false);
                                builder.setSelectionOverride(rendererIndex, trackGroups, selectionOverride);
                                // Passing the builder builds and applies the new parameters, which
                                // makes the selector choose tracks again.
                                trackSelector.setParameters(builder);
                                return;
                            }
                            i++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Call again whenever the player's tracks change; the arrays are not refreshed otherwise.
     */
    public void loadTracks() {
        if (trackSelector != null) {
            MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
                if (mappedTrackInfo.getRendererType(rendererIndex) == TRACK_TYPE_AUDIO) {
                    audioTracks = new JSONArray();
                    collectTracks(mappedTrackInfo.getTrackGroups(rendererIndex), audioTracks);
                } else if (mappedTrackInfo.getRendererType(rendererIndex) == TRACK_TYPE_TEXT) {
                    textTracks = new JSONArray();
                    collectTracks(mappedTrackInfo.getTrackGroups(rendererIndex), textTracks);

                }
            }
        }
    }

    private void collectTracks(TrackGroupArray trackGroups, JSONArray trackArray) {
        int totalTracks = trackGroups.length;
        Log.d(VIDEO_TAG, "totalTracks (audio) " + totalTracks);
        JSONObject track;
        for (int groupIndex = 0; groupIndex < totalTracks; groupIndex++) {
            TrackGroup group = trackGroups.get(groupIndex);
            Log.d(VIDEO_TAG, "track");
            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                Format trackFormat = group.getFormat(trackIndex);

                String desc = MediaUtils.describeFormat(trackFormat);
                // Bit flags of the Format's selection flags, such as default or forced.
                int flag = trackFormat.selectionFlags;
                String language = trackFormat.language;

                try {
                    track = new JSONObject();
                    track.put("language", language);
                    track.put("description", desc);
                    track.put("flag", flag);
                    // Holds the group index, not the flat position; tracks in the same group share
                    // it, so a selection should use the entry's position in the array.
                    track.put("index", groupIndex);
                    trackArray.put(track);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        Log.d(VIDEO_TAG, "collectTracks " + trackArray);
    }

    /**
     * Only the first text renderer is consulted. The result is false when there is no text
     * renderer or no mapped info.
     */
    public boolean isTextDisabled() {
        if (trackSelector != null) {
            MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
                if (mappedTrackInfo.getRendererType(rendererIndex) == TRACK_TYPE_TEXT) {
                    return trackSelector.getParameters().getRendererDisabled(rendererIndex);
                }
            }
        }
        return false;
    }

    /**
     * Applies to every text renderer, and calls setParameters once for each one.
     */
    public void setTextEnabled(boolean enabled) {
        if (trackSelector != null) {
            MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
                if (mappedTrackInfo.getRendererType(rendererIndex) == TRACK_TYPE_TEXT) {
                    DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters();
                    builder.setRendererDisabled(rendererIndex, !enabled);
                    trackSelector.setParameters(builder);
                }
            }
        }
    }

    /**
     * Returns the field itself, so changes a caller makes to the array are visible here too.
     */
    public JSONArray getAudioTracks() {
        return audioTracks;
    }

    public JSONArray getTextTracks() {
        return textTracks;
    }
}
