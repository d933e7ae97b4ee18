package androidx.leanback.supportleanbackshowcase.app.media;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.leanback.supportleanbackshowcase.models.Subtitle;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class MediaMetaData implements Parcelable {
    /**
     * Used by Parcel to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<MediaMetaData> CREATOR = new Parcelable.Creator<MediaMetaData>() {
        public MediaMetaData createFromParcel(Parcel parcel) {
            return new MediaMetaData(parcel);
        }

        public MediaMetaData[] newArray(int i) {
            return new MediaMetaData[i];
        }
    };
    private List<String> mMediaArtistName;
    private List<Subtitle> mSubtitles;
    private Uri mMediaSourceUri = null;
    private String mMediaSourcePath = "";
    private String mMediaTitle = "";
    private String mMediaAlbumName = "";
    private String mMediaAlbumArtResId = "";
    private String mMovieUrl = "";
    private String mLargeimage = "";

    public MediaMetaData() {
        this.mSubtitles = new ArrayList();
        this.mMediaArtistName = new ArrayList();
    }

    /**
     * Any null passed here is stored as is; the empty-string defaults only hold for the
     * no-argument constructor.
     */
    public MediaMetaData(Uri sourceUri, String sourcePath, String title, String albumName, String albumArtResId, String movieUrl, String largeImage) {
        this.mMediaSourceUri = sourceUri;
        this.mMediaSourcePath = sourcePath;
        this.mMediaTitle = title;
        this.mMediaArtistName = new ArrayList();
        this.mMediaAlbumName = albumName;
        this.mMediaAlbumArtResId = albumArtResId;
        this.mMovieUrl = movieUrl;
        this.mLargeimage = largeImage;
        this.mSubtitles = new ArrayList();
    }

    public MediaMetaData(Parcel parcel) {
        this.mMediaSourceUri = (Uri) parcel.readParcelable(null);
        this.mMediaSourcePath = parcel.readString();
        this.mMediaTitle = parcel.readString();
        this.mMediaAlbumName = parcel.readString();
        this.mMediaAlbumArtResId = parcel.readString();
        this.mMovieUrl = parcel.readString();
        this.mLargeimage = parcel.readString();
        // Subtitles and artist names are not parceled; start with empty lists
        this.mSubtitles = new ArrayList();
        this.mMediaArtistName = new ArrayList();
    }

    public Uri getMediaSourceUri() {
        return this.mMediaSourceUri;
    }

    public void setMediaSourceUri(Uri uri) {
        this.mMediaSourceUri = uri;
    }

    public String getMediaSourcePath() {
        return this.mMediaSourcePath;
    }

    public void setMediaSourcePath(String sourcePath) {
        this.mMediaSourcePath = sourcePath;
    }

    public String getMediaTitle() {
        return this.mMediaTitle;
    }

    public void setMediaTitle(String title) {
        this.mMediaTitle = title;
    }

    public String getMediaAlbumName() {
        return this.mMediaAlbumName;
    }

    public void setMediaAlbumName(String albumName) {
        this.mMediaAlbumName = albumName;
    }

    public String getMediaAlbumArtResId() {
        return this.mMediaAlbumArtResId;
    }

    public void setMediaAlbumArtResId(String albumArtResId) {
        this.mMediaAlbumArtResId = albumArtResId;
    }

    public String getMovieUrl() {
        return this.mMovieUrl;
    }

    /**
     * Despite the name, this stores into the movie URL field that getMovieUrl returns.
     */
    public void setMediaAlbumArtUrl(String movieUrl) {
        PrintStream printStream = System.out;
        printStream.println("@@setMediaAlbumArtUrl " + movieUrl);
        this.mMovieUrl = movieUrl;
    }

    public void setLargeImage(String largeImage) {
        this.mLargeimage = largeImage;
    }

    public String getLargeimage() {
        return this.mLargeimage;
    }

    /**
     * Returns the live list, so changes by the caller affect this object.
     */
    public List<Subtitle> getSubtitles() {
        PrintStream printStream = System.out;
        printStream.println("@@cards22 " + this.mSubtitles.toString());
        return this.mSubtitles;
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate entries and duplicates are kept.
     */
    public void setSubtitles(Subtitle subtitle) {
        this.mSubtitles.add(subtitle);
    }

    public List<String> getMediaArtistName() {
        PrintStream printStream = System.out;
        printStream.println("@@cards20 " + this.mMediaArtistName.toString());
        return this.mMediaArtistName;
    }

    /**
     * Appends one name per call; duplicates are kept.
     */
    public void setMediaArtistName(String artistName) {
        this.mMediaArtistName.add(artistName);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // Fields are written in exactly the order the Parcel constructor reads them back, so
        // reordering, adding or removing one here needs the same change there.
        parcel.writeParcelable(this.mMediaSourceUri, i);
        parcel.writeString(this.mMediaSourcePath);
        parcel.writeString(this.mMediaTitle);
        parcel.writeString(this.mMediaAlbumName);
        parcel.writeString(this.mMediaAlbumArtResId);
        parcel.writeString(this.mMovieUrl);
        parcel.writeString(this.mLargeimage);
    }
}
