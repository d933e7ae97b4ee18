// Stand-in for ExoPlayer 2.9 DefaultTrackSelector (com.google.android.exoplayer2.trackselection),
// not served (see ../C.java). Keeps the selection parameters: renderers switched off and the track
// chosen per renderer.
package com.google.android.exoplayer2.trackselection;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

public class DefaultTrackSelector extends MappingTrackSelector {

    public static final class Parameters {
        public static final Parameters DEFAULT = new Parameters(new SparseBooleanArray(), new SparseIntArray());

        private final SparseBooleanArray rendererDisabledFlags;
        private final SparseIntArray selectedTracks;

        private Parameters(SparseBooleanArray rendererDisabledFlags, SparseIntArray selectedTracks) {
            this.rendererDisabledFlags = rendererDisabledFlags;
            this.selectedTracks = selectedTracks;
        }

        public boolean getRendererDisabled(int rendererIndex) {
            return rendererDisabledFlags.get(rendererIndex);
        }

        /** Stand-in only: the track chosen for a renderer, or C.INDEX_UNSET for the default. */
        public int getSelectedTrack(int rendererIndex) {
            return selectedTracks.get(rendererIndex, -1);
        }

        public ParametersBuilder buildUpon() {
            return new ParametersBuilder(this);
        }
    }

    public static final class ParametersBuilder {
        private final SparseBooleanArray rendererDisabledFlags;
        private final SparseIntArray selectedTracks;

        public ParametersBuilder() {
            this(Parameters.DEFAULT);
        }

        private ParametersBuilder(Parameters initial) {
            rendererDisabledFlags = initial.rendererDisabledFlags.clone();
            selectedTracks = initial.selectedTracks.clone();
        }

        public ParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
            if (disabled) {
                rendererDisabledFlags.put(rendererIndex, true);
            } else {
                rendererDisabledFlags.delete(rendererIndex);
            }
            return this;
        }

        /** Stand-in only: chooses a track of a renderer by its index in the mapped formats. */
        public ParametersBuilder setSelectedTrack(int rendererIndex, int trackIndex) {
            selectedTracks.put(rendererIndex, trackIndex);
            return this;
        }

        public ParametersBuilder clearSelectionOverrides(int rendererIndex) {
            selectedTracks.delete(rendererIndex);
            return this;
        }

        public Parameters build() {
            return new Parameters(rendererDisabledFlags.clone(), selectedTracks.clone());
        }
    }

    private volatile Parameters parameters = Parameters.DEFAULT;

    public DefaultTrackSelector() {
        this((TrackSelection.Factory) null);
    }

    /**
     * The factory is ignored in this stub; ExoPlayer uses it to build adaptive track selections.
     */
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }

    public void setParameters(Parameters parameters) {
        if (parameters == null) {
            throw new NullPointerException("parameters");
        }
        // The parameters are only stored here, so the player is not asked to select tracks again,
        // as it is in ExoPlayer when the parameters change.
        this.parameters = parameters;
    }

    public void setParameters(ParametersBuilder builder) {
        setParameters(builder.build());
    }

    public Parameters getParameters() {
        return parameters;
    }

    public ParametersBuilder buildUponParameters() {
        return parameters.buildUpon();
    }
}
