package androidx.leanback.supportleanbackshowcase.models;

/**
 * An episode of a TV show card. Cards only collect these; no field of it is read yet.
 */
public class TVShowEpisode {
}
