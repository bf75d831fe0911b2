/*
 * One object serves both Gson and Realm: Gson fills the portal fields, Realm stores the row, and
 * the field names double as query strings. A rename must therefore change the queries and, where
 * no @SerializedName exists, the JSON mapping too. is_favorite, is_recent, time, pro and tmdb_id
 * are app state in the same units as ResumeModel, from which they are copied back after a load.
 */
package com.lanverex.player.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;

/**
 * A VOD movie, stored in the Realm table the movie screens query. Fields are named as the Xtream
 * get_vod_streams JSON and the queries name them; resume data (is_recent, time, pro, tmdb_id) is
 * copied on from the saved resume list.
 */
public class MovieModel implements RealmModel {

    public int num;
    public String name = "";
    public String stream_id = "";
    public String stream_icon = "";
    /** Score as served, parsed with Float.parseFloat. */
    public String rating = "0";
    public String category_id = "";
    public String category_name = "";
    /**
     * The portal key container_extension lands in extension, which is the name the code and the
     * queries use.
     */
    @SerializedName("container_extension")
    public String extension = "";
    /** The stream URL of an M3U entry; empty for Xtream. */
    public String url = "";
    public boolean is_favorite;
    public boolean is_recent;
    /** Last played position (ms). */
    public long time;
    /** Played share, 0-100. */
    public int pro;
    public String tmdb_id = "";

    public String getName() {
        return name;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getRating() {
        return rating;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getExtension() {
        return extension;
    }

    public String getUrl() {
        return url;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public boolean isIs_recent() {
        return is_recent;
    }

    public void setIs_recent(boolean is_recent) {
        this.is_recent = is_recent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getPro() {
        return pro;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }

    public String getTmdb_id() {
        return tmdb_id;
    }

    public void setTmdb_id(String tmdb_id) {
        this.tmdb_id = tmdb_id;
    }
}
