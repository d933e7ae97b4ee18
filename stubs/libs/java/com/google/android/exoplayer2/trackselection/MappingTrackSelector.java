// Stand-in for ExoPlayer 2.9 MappingTrackSelector (com.google.android.exoplayer2.trackselection),
// not served (see ../C.java). Maps the formats a prepared source declares onto the player's
// renderers: video, audio, text, metadata (in that order, as the default player has them).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class MappingTrackSelector extends TrackSelector {

    public static final class MappedTrackInfo {
        public static final int RENDERER_SUPPORT_NO_TRACKS = 0;
        public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1;
        public static final int RENDERER_SUPPORT_EXCEEDS_CAPABILITIES_TRACKS = 2;
        public static final int RENDERER_SUPPORT_PLAYABLE_TRACKS = 3;

        private static final int[] RENDERER_TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO,
                C.TRACK_TYPE_TEXT, C.TRACK_TYPE_METADATA};

        /** The number of renderers. */
        public final int length;
        private final List<List<Format>> rendererFormats = new ArrayList<>();

        /**
         * The renderers are these four fixed types in this stub, not the player's actual renderers
         * as in ExoPlayer.
         */
        MappedTrackInfo(List<Format> formats) {
            length = RENDERER_TYPES.length;
            for (int i = 0; i < length; i++) {
                rendererFormats.add(new ArrayList<>());
            }
            for (Format f : formats) {
                int type = trackTypeOf(f.sampleMimeType);
                for (int i = 0; i < length; i++) {
                    if (RENDERER_TYPES[i] == type) {
                        rendererFormats.get(i).add(f);
                        break;
                    }
                }
            }
        }

        public int getRendererCount() {
            return length;
        }

        public int getRendererType(int rendererIndex) {
            return RENDERER_TYPES[rendererIndex];
        }

        /**
         * Only no tracks or playable tracks are reported here; ExoPlayer checks each renderer's
         * capabilities, so it can also report unsupported or exceeds-capabilities.
         */
        public int getRendererSupport(int rendererIndex) {
            return rendererFormats.get(rendererIndex).isEmpty() ? RENDERER_SUPPORT_NO_TRACKS
                    : RENDERER_SUPPORT_PLAYABLE_TRACKS;
        }

        public int getTypeSupport(int trackType) {
            int best = RENDERER_SUPPORT_NO_TRACKS;
            for (int i = 0; i < length; i++) {
                if (RENDERER_TYPES[i] == trackType) {
                    best = Math.max(best, getRendererSupport(i));
                }
            }
            return best;
        }

        /** Stand-in only: the formats mapped to a renderer, in source order. */
        public List<Format> getTrackFormats(int rendererIndex) {
            return Collections.unmodifiableList(rendererFormats.get(rendererIndex));
        }

        private static int trackTypeOf(String mimeType) {
            if (mimeType == null) {
                return C.TRACK_TYPE_UNKNOWN;
            }
            if (mimeType.startsWith("video/")) {
                return C.TRACK_TYPE_VIDEO;
            }
            if (mimeType.startsWith("audio/")) {
                return C.TRACK_TYPE_AUDIO;
            }
            if (mimeType.startsWith("text/") || mimeType.equals("application/x-subrip")
                    || mimeType.equals("application/ttml+xml") || mimeType.equals("application/cea-608")
                    || mimeType.equals("application/x-mp4-vtt")) {
                return C.TRACK_TYPE_TEXT;
            }
            // Any other non-null MIME type goes to the metadata renderer in this stub, whereas in
            // ExoPlayer a format that no renderer supports is not playable.
            return C.TRACK_TYPE_METADATA;
        }
    }

    private volatile MappedTrackInfo currentMappedTrackInfo;

    /** Null until a player has prepared a source with this selector. */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    @Override
    public void onSourceFormats(List<Format> formats) {
        currentMappedTrackInfo = new MappedTrackInfo(formats);
    }
}
