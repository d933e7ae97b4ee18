/*
 * Holds a VOD item's fields as Gson maps them from the api's JSON keys, with a few app-set flags
 * alongside. Gson builds it through the no-argument constructor, so a field with an initial value
 * keeps it when its key is missing, while an explicit JSON null still clears it. The same object
 * also travels as a Parcel, and the Parcel constructor reads every field back in exactly the order
 * writeToParcel writes it. getVodTypeEnum and setVodType translate between the raw vod_type string
 * and VodType.
 */
package com.braradex.braradex.webtv.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One VOD item (film, series, season, episode or asset) as the VOD api sends it; also passed
 * between screens as Gson JSON ("Video", "movieJson") and as a Parcelable ("vod_card").
 */
public class Card implements Parcelable {

    /**
     * setVodType stores the lower-case constant name, which getVodTypeEnum maps back: TV_SEASON
     * becomes "tv_season" and reads again as TV_SEASON. FILM becomes "film", which reaches the
     * default branch and still reads as FILM.
     */
    public enum VodType {FILM, TV_SERIES, TV_EPISODE, TV_SEASON, ASSETS}

    /** Cards the app builds itself (a menu video) rather than the api. */
    public enum Type {MENU_VIDEO}

    /**
     * Numeric fields read 0 and booleans false when their key is missing from the JSON.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("name")
    private String name;
    @SerializedName("vod_type")
    private String vodType;
    @SerializedName("overview")
    private String overview;
    @SerializedName("short_description")
    private String short_description;
    @SerializedName("long_description")
    private String long_description;
    @SerializedName("poster_path")
    private String posterPath;
    @SerializedName("backdrop_path")
    private String backdropPath;
    @SerializedName("icon")
    private String icon;
    @SerializedName("vote_average")
    private float voteAverage;
    @SerializedName("release_date")
    private String releaseDate;
    @SerializedName("runtime")
    private int runTime;
    @SerializedName("director")
    private String director;
    @SerializedName("cast")
    private String cast;
    @SerializedName("genres")
    private List<Genre> genres;
    /**
     * Starts as "", so for a card whose JSON lacks trailer_url, getTrailerUrl returns "" rather
     * than null.
     */
    @SerializedName("trailer_url")
    private String trailerUrl = "";
    @SerializedName("default_language")
    private String defaultLanguage;
    @SerializedName("payment_url")
    private String paymentUrl;
    @SerializedName("price")
    private String price;
    @SerializedName("asset_type")
    private String assetDetailsType;
    @SerializedName("pin_protected")
    private int pinProtected;
    @SerializedName("is_adult")
    private boolean adult;
    @SerializedName("season_number")
    private int seasonNumber;
    @SerializedName("movie_url")
    private String movieUrl;
    /**
     * Like the three lists below, this starts non-null, so a missing key leaves an empty object
     * rather than null. movieReaction and vodLastWatched have no such default and can be null.
     */
    @SerializedName("vod_stream")
    private VodStream vodStream = new VodStream();
    @SerializedName("vod_subtitles")
    private List<VodSubtitle> vodSubtitles = new ArrayList<>();
    @SerializedName("movie_reaction")
    private MovieReaction movieReaction;
    @SerializedName("last_watched")
    private VodLastWatched vodLastWatched;
    @SerializedName("seasons")
    private ArrayList<TvShowSeasons> tvShowSeasons = new ArrayList<>();
    @SerializedName("actions")
    private List<ActionButton> actions = new ArrayList<>();

    // Set by the app, not by the api.
    private Type type;
    private boolean seeMoreItem;
    private String categoryURL;
    private boolean seasonCard;

    public Card() {
    }

    /**
     * Each read must match the write at the same place in writeToParcel; a field added to only one
     * side shifts all later values. A list written as null comes back as null from
     * createTypedArrayList.
     */
    protected Card(Parcel in) {
        id = in.readInt();
        title = in.readString();
        name = in.readString();
        vodType = in.readString();
        overview = in.readString();
        short_description = in.readString();
        long_description = in.readString();
        posterPath = in.readString();
        backdropPath = in.readString();
        icon = in.readString();
        voteAverage = in.readFloat();
        releaseDate = in.readString();
        runTime = in.readInt();
        director = in.readString();
        cast = in.readString();
        genres = in.createTypedArrayList(Genre.CREATOR);
        trailerUrl = in.readString();
        defaultLanguage = in.readString();
        paymentUrl = in.readString();
        price = in.readString();
        assetDetailsType = in.readString();
        pinProtected = in.readInt();
        // Any non-zero byte reads as true; writeToParcel writes 1 or 0.
        adult = in.readByte() != 0;
        seasonNumber = in.readInt();
        movieUrl = in.readString();
        vodStream = in.readParcelable(VodStream.class.getClassLoader());
        vodSubtitles = in.createTypedArrayList(VodSubtitle.CREATOR);
        movieReaction = in.readParcelable(MovieReaction.class.getClassLoader());
        vodLastWatched = in.readParcelable(VodLastWatched.class.getClassLoader());
        tvShowSeasons = in.createTypedArrayList(TvShowSeasons.CREATOR);
        actions = in.createTypedArrayList(ActionButton.CREATOR);
        // The enum travels as its name, or as a null string when there is no type, because
        // Type.valueOf would throw on null. A written MENU_VIDEO reads back as Type.MENU_VIDEO.
        String typeName = in.readString();
        type = typeName == null ? null : Type.valueOf(typeName);
        seeMoreItem = in.readByte() != 0;
        categoryURL = in.readString();
        seasonCard = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract the Parcel constructor reads by.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(vodType);
        dest.writeString(overview);
        dest.writeString(short_description);
        dest.writeString(long_description);
        dest.writeString(posterPath);
        dest.writeString(backdropPath);
        dest.writeString(icon);
        dest.writeFloat(voteAverage);
        dest.writeString(releaseDate);
        dest.writeInt(runTime);
        dest.writeString(director);
        dest.writeString(cast);
        dest.writeTypedList(genres);
        dest.writeString(trailerUrl);
        dest.writeString(defaultLanguage);
        dest.writeString(paymentUrl);
        dest.writeString(price);
        dest.writeString(assetDetailsType);
        dest.writeInt(pinProtected);
        dest.writeByte((byte) (adult ? 1 : 0));
        dest.writeInt(seasonNumber);
        dest.writeString(movieUrl);
        // writeParcelable accepts null, so a card whose stream, reaction or last-watched entry is
        // null still writes, and the reader then returns null for that field.
        dest.writeParcelable(vodStream, flags);
        dest.writeTypedList(vodSubtitles);
        dest.writeParcelable(movieReaction, flags);
        dest.writeParcelable(vodLastWatched, flags);
        dest.writeTypedList(tvShowSeasons);
        dest.writeTypedList(actions);
        dest.writeString(type == null ? null : type.name());
        dest.writeByte((byte) (seeMoreItem ? 1 : 0));
        dest.writeString(categoryURL);
        dest.writeByte((byte) (seasonCard ? 1 : 0));
    }

    /**
     * None of the written fields is a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild cards and card arrays from a Parcel.
     */
    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    /**
     * Maps vod_type: "film", "tv_series", "tv_episode", "tv_season", "assets"; anything else,
     * including none, is a film.
     */
    public VodType getVodTypeEnum() {
        // The null check comes first because a switch on a null String throws
        // NullPointerException.
        if (vodType != null) {
            switch (vodType) {
                case "tv_series":
                    return VodType.TV_SERIES;
                case "tv_episode":
                    return VodType.TV_EPISODE;
                case "tv_season":
                    return VodType.TV_SEASON;
                case "assets":
                    return VodType.ASSETS;
            }
        }
        // Matching is exact and case-sensitive, so null, "", "film" and "Tv_Series" all return
        // FILM.
        return VodType.FILM;
    }

    public void setVodType(VodType vodType) {
        this.vodType = vodType.name().toLowerCase(Locale.ROOT);
    }

    public String getOverview() {
        return overview;
    }

    public String getShort_description() {
        return short_description;
    }

    public String getLong_description() {
        return long_description;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public String getBackdropPath() {
        return backdropPath;
    }

    public String getIcon() {
        return icon;
    }

    public float getVoteAverage() {
        return voteAverage;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    /** Minutes. */
    public int getRunTimeOfMovie() {
        return runTime;
    }

    public String getDirector() {
        return director;
    }

    public String getCast() {
        return cast;
    }

    /**
     * Returns the Genre objects themselves, or null when the JSON had no genres key, since this
     * field has no default.
     */
    public List<Genre> getGenreIds() {
        return genres;
    }

    public String getTrailerUrl() {
        return trailerUrl;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getAssetDetailsType() {
        return assetDetailsType;
    }

    /** Only the value 1 counts as protected, as in VodItem. */
    public boolean isPinProtected() {
        return pinProtected == 1;
    }

    public boolean isAdult() {
        return adult;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public String getMovieUrl() {
        return movieUrl;
    }

    public void setMovieUrl(String movieUrl) {
        this.movieUrl = movieUrl;
    }

    /**
     * These getters hand out the stored object or list itself, so a caller's changes alter this
     * card.
     */
    public VodStream getVodStream() {
        return vodStream;
    }

    public void setVodStream(VodStream vodStream) {
        this.vodStream = vodStream;
    }

    public List<VodSubtitle> getVodSubtitle() {
        return vodSubtitles;
    }

    public void setVodSubtitles(List<VodSubtitle> vodSubtitles) {
        this.vodSubtitles = vodSubtitles;
    }

    public MovieReaction getMovieReaction() {
        return movieReaction;
    }

    /**
     * Null when the JSON had no last_watched entry.
     */
    public VodLastWatched getVodLastWatched() {
        return vodLastWatched;
    }

    public ArrayList<TvShowSeasons> getTvShowSeasons() {
        return tvShowSeasons;
    }

    public List<ActionButton> getActions() {
        return actions;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * seeMoreItem, categoryURL and seasonCard start as false, null and false until the app sets
     * them.
     */
    public boolean isSeeMoreItem() {
        return seeMoreItem;
    }

    public void setSeeMoreItem(boolean seeMoreItem) {
        this.seeMoreItem = seeMoreItem;
    }

    public String getCategoryURL() {
        return categoryURL;
    }

    public void setCategoryURL(String categoryURL) {
        this.categoryURL = categoryURL;
    }

    public boolean isSeasonCard() {
        return seasonCard;
    }

    public void setSeasonCard(boolean seasonCard) {
        this.seasonCard = seasonCard;
    }
}
