/*
 * Gson fills it by field name, and the "" defaults keep missing keys empty; episodes use only the
 * first four fields, the same four that EpisodeInfoModel carries.
 */
package com.lanverex.player.models;

/**
 * The "info" object of an Xtream episode (get_series_info), and of a movie (get_vod_info) with the
 * movie's extra fields.
 */
public class Info {

    public String movie_image = "";
    public String plot = "";
    public String tmdb_id = "";
    /**
     * Duration stays the portal's text, and nothing here converts it to a number.
     */
    public String duration = "";
    public String age = "";
    public String director = "";
    /**
     * Description and plot are separate keys, so either one can be empty while the other is
     * filled.
     */
    public String description = "";
    /** Release date, "yyyy-MM-dd". */
    public String releasedate = "";
    public String genre = "";
    /** YouTube video id of the trailer; empty when there is none. */
    public String youtube_trailer = "";

    public String getMovie_image() {
        return movie_image;
    }

    public String getPlot() {
        return plot;
    }

    public String getTmdb_id() {
        return tmdb_id;
    }

    public String getDuration() {
        return duration;
    }

    public String getAge() {
        return age;
    }

    public String getDirector() {
        return director;
    }

    public String getDescription() {
        return description;
    }

    public String getReleasedate() {
        return releasedate;
    }

    public String getGenre() {
        return genre;
    }

    public String getYoutube_trailer() {
        return youtube_trailer;
    }
}
