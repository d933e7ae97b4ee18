package com.braradex.braradex.webtv.database.objects;

import com.framework.utilityframe.database.DatabaseObject;

/**
 * A subtitle track of the movie vodid (apiv2/vod/subtitles), the same keys as models.VodSubtitle.
 */
public class SubtitleObject extends DatabaseObject {

    public int id;
    public String title;
    public String url;
    public int vodid;

    public SubtitleObject() {
        super(SubtitleObject.class, "id");
        this.id = 0;
        this.title = "";
        this.url = "";
        this.vodid = 0;
    }
}
