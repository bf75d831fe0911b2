/*
 * Gson fills a channel's portal fields and Realm stores the same object, which the live screens
 * query. Favourite, recent and recent_time are app state kept beside the portal data. The field
 * names are also the strings the Realm queries use, so renaming one breaks those queries as well
 * as the JSON mapping.
 */
package com.lanverex.player.models;

import io.realm.RealmModel;

/**
 * A live channel, stored in the Realm table the live screens query. Fields are named as the Xtream
 * get_live_streams JSON and the queries name them; for an M3U playlist the loader fills the name,
 * logo, group (as category id and name) and the stream URL.
 */
public class EPGChannel implements RealmModel {

    public int num;
    public String name = "";
    /**
     * Gson's String adapter also accepts a JSON number, so a numeric id arrives as its decimal
     * text, e.g. 123 becomes "123".
     */
    public String stream_id = "";
    public String stream_icon = "";
    public String category_id = "";
    public String category_name = "";
    /** 1 when the portal keeps an archive (catch-up) for the channel. */
    public int tv_archive;
    /** The stream URL of an M3U entry; empty for Xtream, whose URLs are built from stream_id. */
    public String url = "";
    public boolean is_favorite;
    public boolean is_recent;
    /** When the channel was last marked recent (ms), so recents list newest first. */
    public long recent_time;

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getUrl() {
        return url;
    }

    public boolean is_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }
}
