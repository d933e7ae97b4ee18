/*
 * Holds one catalog entry, such as a movie, episode or menu item, that Gson reads from JSON and
 * the card presenters read for display. Annotated fields take the JSON key named in
 * @SerializedName; the other fields map under their own names. The class has a no-arg constructor,
 * so the field initializers run before Gson fills in values: absent keys keep defaults such as ""
 * or 0, while mType stays null and mWidth and mHeight stay 0. The list fields only grow, through
 * setters that each append one item.
 */
package androidx.leanback.supportleanbackshowcase.models;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * The {@link Card} model class that describes all cards shown by the card presenters.
 * Fields are filled from JSON through Gson.
 */

public class Card {
    /** String title for the card */
    @SerializedName("title")
    private String mTitle = "";

    @SerializedName("description")
    private String mDescription = "";
    @SerializedName("extraText")
    private String mExtraText = "";
    /**
     * Kept as the raw color string and parsed into an int only by getFooterColor; null means
     * white.
     */
    @SerializedName("footerColor")
    private String mFooterColor = null;
    @SerializedName("selectedColor")
    private String mSelectedColor = null;
    /**
     * A drawable resource name, not an id; getLocalImageResourceId resolves it. The presenters
     * treat a non-null value here as the signal to load the icon.
     */
    @SerializedName("localImageResource")
    private String mLocalImageResource = "";
    @SerializedName("footerIconLocalImageResource")
    private String mFooterResource = null;
    @SerializedName("url")
    private String mUrl = "";
    @SerializedName("movie_url")
    private String mMovieUrl = "";

    @SerializedName("largeimage")
    private String mLargeimage = "";
    @SerializedName("rate")
    private String mRate = "";
    @SerializedName("token")
    private String mToken = "";
    @SerializedName("tokenUrl")
    private String mTokenUrl = "";
    @SerializedName("encryption")
    private String mEncryption = "";
    @SerializedName("duration")
    private int mDuration = 0;
    @SerializedName("year")
    private String mYear = "";
    @SerializedName("dataadded")
    private long mDataadded = 0;
    @SerializedName("streamFormat")
    private String streamFormat = "";
    @SerializedName("encryptionUrl")
    private String encryptionUrl = "";
    /**
     * Has no annotation, so Gson reads it from the key pin_protected. It is an int flag rather
     * than a boolean and is returned unchanged by isPinProtected.
     */
    private int pin_protected = 0;

    @SerializedName("categoryid")
    private String mCategoryid = "";
    /**
     * Unlike most strings here, this starts null, which ImageCardViewPresenter treats like an
     * empty URL by loading a placeholder drawable.
     */
    @SerializedName("icon")
    private String mIcon = null;
    @SerializedName("id")
    private String mId;
    /**
     * Has no default, so it stays null unless JSON or setType supplies it. Gson matches the JSON
     * value against the constant names, for example "MENU", and leaves null for a name it doesn't
     * know.
     */
    @SerializedName("type")
    private Type mType;

    @SerializedName("width")
    private int mWidth;

    @SerializedName("height")
    private int mHeight;
    private String mDefaultLanguage = "";
    private String mTrailerUrl = "";
    private String mCategories = "";

    private String series_description = "";
    private int season_count = 0;

    /**
     * The JSON key is cards even though the list holds Subtitle objects.
     */
    @SerializedName("cards")
    private List<Subtitle> mSubtitles = new ArrayList<>();

    /**
     * Not annotated, so these are read from the keys seasons and episodes. They start empty, so
     * cards that don't get them from JSON still return a list.
     */
    private List<TVShowSeason> seasons = new ArrayList<>();
    private List<TVShowEpisode> episodes = new ArrayList<>();


    public enum Type{
        MOVIE_COMPLETE,
        MOVIE,
        MOVIE_BASE,
        ICON,
        SQUARE_BIG,
        SINGLE_LINE,
        GAME,
        SQUARE_SMALL,
        DEFAULT,
        SIDE_INFO,
        SIDE_INFO_TEST_1,
        TEXT,
        CHARACTER,
        GRID_SQUARE,
        VIDEO_GRID,
        MENU,
        MENU_VIDEO,
        EPISODE
    }
    /**
     * Default constructor; starts the card with an empty id.
     */
    public Card(){
        mId = "";
    }

    public String getTitle() {
        return mTitle;
    }
    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int isPinProtected() {
        return pin_protected;
    }

    public void setPinProtected(int pin) {
        this.pin_protected = pin;
    }

    public String getLocalImageResource() {
        return mLocalImageResource;
    }
    public void setLocalImageResource(String mLocalImageResource) {
        this.mLocalImageResource = mLocalImageResource;
    }
    public String getFooterResource() {
        return mFooterResource;
    }
    public void setFooterResource(String mFooterResource) {
        this.mFooterResource = mFooterResource;
    }

    public void setType(Type mType) {
        this.mType = mType;
    }
    public void setId(String mId) {
        this.mId = mId;
    }
    public void setWidth(int width) {
        this.mWidth = width;
    }
    public void setHeight(int height) {
        this.mHeight = height;
    }

    public int getWidth() {
       return mWidth;
    }
    public int getHeight() { return mHeight; }

    public String getId() {
        return mId;
    }

    /**
     * Returns null when no type was ever set; callers that call equals on the result need a card
     * with a type.
     */
    public Type getType() {
        System.out.println("@@card_ "+mType);
        return mType;
    }

    public String getDescription() {
        return mDescription;
    }
    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getExtraText() {
        return mExtraText;
    }
    public void setExtraText(String mExtraText) {
        this.mExtraText = mExtraText;
    }
    /**
     * Returns Color.WHITE when unset. Otherwise it calls Color.parseColor, which takes forms like
     * "#RRGGBB", "#AARRGGBB" or a color name, so "#FF0000" gives 0xFFFF0000; it throws
     * IllegalArgumentException for anything it can't parse.
     */
    public int getFooterColor() {
        return this.mFooterColor == null ? Color.WHITE : Color.parseColor(mFooterColor);
    }

    public void setFooterColor(String color) {
        this.mFooterColor = color;
    }
    /**
     * Follows the same rule as getFooterColor: null means white, and any other value must be
     * parseable by Color.parseColor.
     */
    public int getSelectedColor() {
        return this.mSelectedColor == null ? Color.WHITE : Color.parseColor(mSelectedColor);
    }
    public String getImageUrl(){ return mUrl; }
    /**
     * @param color Card color
     */
    public void setSelectedColor(String color) {
        this.mSelectedColor = color;
    }

    /**
     * @return URI of the card image, or null if there is none or it cannot be parsed
     */
    public URI getImageURI() {
        // The default url is "", which parses to an empty relative URI rather than null. Null
        // comes back only for a null url or for a syntax error, which is logged at debug level.
        if (getImageUrl() == null) {
            return null;
        }
        URI uri;
        try {
            uri = new URI((getImageUrl()));
        } catch (URISyntaxException e) {
            Log.d("URI exception: ", getImageUrl());
            uri = null;
        }

        return uri;
    }

    public String getMovieUrl() {
        return mMovieUrl;
    }
    public void setMovieUrl(String mMovieUrl) {
        this.mMovieUrl = mMovieUrl;
    }

    /**
     * May return null, the field's default, or an empty string from JSON; each of the two
     * presenters handles both cases.
     */
    public String getIcon() {
        System.out.println("@@getIcon "+mIcon);
        return mIcon;
    }
    public void setIcon(String mIconUrl) {
        this.mIcon = mIconUrl;
        System.out.println("@@settIcon "+this.mIcon);
    }

    public void setLargeImage(String url) {
        this.mLargeimage = url;
    }
    public String getLargeimage() {
        return mLargeimage;
    }

    public String getCategoryid() {
        return mCategoryid;
    }

    public String getRate() {
        return mRate;
    }
    public void setRate(String rate) {
        this.mRate = rate;
    }

    public String getToken() {
        return mToken;
    }
    public void setToken(String mToken) {
        this.mToken = mToken;
    }
    public String getTokenUrl() {
        return mTokenUrl;
    }
    public void setTokenUrl(String mTokenUrl) {
        this.mTokenUrl = mTokenUrl;
    }
    public void setEncryption(String mEncryption) {
        this.mEncryption = mEncryption;
    }
    public String getEncryption() {
        return mEncryption;
    }

    public void setYear(String year) {
        this.mYear = year;
    }
    public String getYear() {
        return mYear;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }
    public int getDuration() {
        return mDuration;
    }
    public long getDataadded() {
        return mDataadded;
    }

    public void setStreamFormat(String format) {
        this.streamFormat = format;
    }
    public String getStreamFormat() {
        return streamFormat;
    }

    public void setEncryptionUrl(String url) {
        this.encryptionUrl = url;
    }
    public String getEncryptionUrl() {
        return encryptionUrl;
    }
    public String getDefaultLanguage() {
        return mDefaultLanguage;
    }
    public void setDefaultLanguage(String mEncryption) {
        this.mDefaultLanguage = mEncryption;
    }
    public String getTrailerUrl() {
        return mTrailerUrl;
    }
    public void setTrailerUrl(String mEncryption) {
        this.mTrailerUrl = mEncryption;
    }
    public String getCategories() {
        return mCategories;
    }
    public void setCategories(String mEncryption) {
        this.mCategories = mEncryption;
    }

    /**
     * @return Integer resource identifier for the drawable resource Id for the image
     */
    public int getLocalImageResourceId(Context context) {
        // getIdentifier looks the name up among this package's drawables and returns 0 when
        // nothing matches.
        System.out.println("@@resource id"+context.getResources().getIdentifier(getLocalImageResourceName(), "drawable", context.getPackageName()));
    return context.getResources().getIdentifier(getLocalImageResourceName(), "drawable", context.getPackageName());
    }

    /**
     * @return String resource identifier for the drawable resource Id for the image
     */
    public String getLocalImageResourceName() {
        // Returns the same field as getLocalImageResource.
        return mLocalImageResource;
    }

    /**
     * @return String resource identifier for the drawable resource Id for the footer icon
     */
    public String getFooterLocalImageResourceName() {
        return mFooterResource;
    }

    /**
     * Returns the card's own list, so changes made by callers alter the card.
     */
    public List<Subtitle> getSubtitles() {
        System.out.println("@@cards22 "+mSubtitles.toString());
        return mSubtitles;
    }

    /**
     * Keeps the text after the last '/' and encodes only spaces, as %20; "/subs/my file.srt" gives
     * "my%20file.srt". With no '/', lastIndexOf gives -1, so the whole string is kept; a null path
     * throws.
     */
    public static String getFilename(String fullPath) {
        return fullPath.substring(fullPath.lastIndexOf('/')+1, fullPath.length()).replace(" ", "%20");
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate and duplicates are kept.
     */
    public void setSubtitles(Subtitle subtitles) {
        this.mSubtitles.add(subtitles);
    }

    public String getSpecifikDescription() {
        return series_description;
    }


    public void setSpecfikDescription(String series_description) {
        this.series_description = series_description;
    }

    public int getSeasonCount() {
        return season_count;
    }


    public void setSeasonCount(int season_count) {
        this.season_count = season_count;
    }

    public List<TVShowSeason> getSeasons() {return seasons;}
    /**
     * Like setSubtitles, each call appends one season to the same list that getSeasons returns.
     */
    public void setSeasons(TVShowSeason seasons) {
        this.seasons.add(seasons);
    }
    public List<TVShowEpisode> getEpisodes() {return episodes;}

    /**
     * Appends one episode to the list returned by getEpisodes; earlier entries stay.
     */
    public void setEpisodes(TVShowEpisode episodes) {
        this.episodes.add(episodes);
    }


}
