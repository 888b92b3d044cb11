/*
 * Stand-in for ExoPlayer 2's DefaultTrackSelector (ExoPlayer is not served): per renderer, a
 * selection override or the first track of the first group, unless the renderer is disabled.
 */
package com.google.android.exoplayer2.trackselection;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.Arrays;

public class DefaultTrackSelector extends MappingTrackSelector {
    public static final class SelectionOverride {
        public final int groupIndex;
        public final int[] tracks;

        public SelectionOverride(int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            // Keeps the caller's array as passed, so later writes by the caller show up here;
            // ExoPlayer copies and sorts it.
            this.tracks = tracks;
        }

        public boolean containsTrack(int track) {
            return Arrays.stream(tracks).anyMatch(t -> t == track);
        }
    }

    public static final class Parameters {
        final SparseArray<TrackGroupArray> overrideGroups;
        final SparseArray<SelectionOverride> overrides;
        final SparseBooleanArray rendererDisabled;

        Parameters(SparseArray<TrackGroupArray> overrideGroups, SparseArray<SelectionOverride> overrides,
                   SparseBooleanArray rendererDisabled) {
            this.overrideGroups = overrideGroups;
            this.overrides = overrides;
            this.rendererDisabled = rendererDisabled;
        }

        public SelectionOverride getSelectionOverride(int rendererIndex, TrackGroupArray groups) {
            return groups.equals(overrideGroups.get(rendererIndex)) ? overrides.get(rendererIndex) : null;
        }

        public boolean getRendererDisabled(int rendererIndex) {
            return rendererDisabled.get(rendererIndex);
        }
    }

    public static final class ParametersBuilder {
        private final SparseArray<TrackGroupArray> overrideGroups;
        private final SparseArray<SelectionOverride> overrides;
        private final SparseBooleanArray rendererDisabled;

        ParametersBuilder(Parameters from) {
            overrideGroups = from.overrideGroups.clone();
            overrides = from.overrides.clone();
            rendererDisabled = from.rendererDisabled.clone();
        }

        public ParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
            rendererDisabled.put(rendererIndex, disabled);
            return this;
        }

        public ParametersBuilder setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
            overrideGroups.put(rendererIndex, groups);
            overrides.put(rendererIndex, override);
            return this;
        }

        Parameters build() {
            return new Parameters(overrideGroups, overrides, rendererDisabled);
        }
    }

    private Parameters parameters = new Parameters(new SparseArray<>(), new SparseArray<>(), new SparseBooleanArray());

    /**
     * The factory is ignored, and no adaptive selection is ever built from it, unlike ExoPlayer.
     */
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }

    public Parameters getParameters() {
        return parameters;
    }

    public ParametersBuilder buildUponParameters() {
        return new ParametersBuilder(parameters);
    }

    public void setParameters(ParametersBuilder builder) {
        parameters = builder.build();
    }

    @Override
    public Format getSelectedFormat(int trackType) {
        MappedTrackInfo info = getCurrentMappedTrackInfo();
        for (int r = 0; info != null && r < info.getRendererCount(); r++) {
            TrackGroupArray groups = info.getTrackGroups(r);
            if (info.getRendererType(r) != trackType || parameters.getRendererDisabled(r) || groups.length == 0) {
                continue;
            }
            SelectionOverride override = parameters.getSelectionOverride(r, groups);
            // Without an override this takes the first track of the first group; ExoPlayer instead
            // ranks formats against its parameters' constraints, such as size, bitrate and
            // language.
            return override == null ? groups.get(0).getFormat(0) : groups.get(override.groupIndex).getFormat(override.tracks[0]);
        }
        return null;
    }
}
