package androidx.leanback.supportleanbackshowcase.models;

/**
 * A subtitle track of a card, read by Gson from the card's "cards" list. No field of it is read
 * yet.
 */
public class Subtitle {
}
