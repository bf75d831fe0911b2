/*
 * Gson fills the portal fields and Realm stores the row, with the field names doubling as query
 * strings. Favourite, recent and the two resume positions are app state, copied on from
 * ResumeSeriesModel, where the positions carry the same names.
 */
package com.lanverex.player.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;

/**
 * A series, stored in the Realm table the series screens query. Fields are named as the Xtream
 * get_series JSON and the queries name them; the resume positions are copied on from the saved
 * resume list.
 */
public class SeriesModel implements RealmModel {

    public int num;
    public String name = "";
    public String series_id = "";
    /**
     * The portal key is cover, but the code and the Realm queries use stream_icon, the same name
     * EPGChannel and MovieModel use for their pictures.
     */
    @SerializedName("cover")
    public String stream_icon = "";
    public String plot = "";
    public String cast = "";
    public String director = "";
    /**
     * The type is float, so Gson reads a bare or quoted number; the score is numeric here, unlike
     * MovieModel's text rating.
     */
    public float rating;
    /**
     * The JSON key youtube_trailer lands in youtube, so the code and the queries use the shorter
     * name.
     */
    @SerializedName("youtube_trailer")
    public String youtube = "";
    public String category_id = "";
    public String category_name = "";
    public boolean is_favorite;
    public boolean is_recent;
    /**
     * Both positions stay 0 until a resume entry is copied on.
     */
    public int season_pos;
    public int episode_pos;

    public String getName() {
        return name;
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getPlot() {
        return plot;
    }

    public String getCast() {
        return cast;
    }

    public String getDirector() {
        return director;
    }

    public float getRating() {
        return rating;
    }

    public String getYoutube() {
        return youtube;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setIs_recent(boolean is_recent) {
        this.is_recent = is_recent;
    }

    public int getSeason_pos() {
        return season_pos;
    }

    public void setSeason_pos(int season_pos) {
        this.season_pos = season_pos;
    }

    public int getEpisode_pos() {
        return episode_pos;
    }

    public void setEpisode_pos(int episode_pos) {
        this.episode_pos = episode_pos;
    }
}
