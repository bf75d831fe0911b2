/*
 * Carries four episode fields with setters so they can be copied in after parsing; each starts as
 * "", so a value never copied stays empty rather than null.
 */
package com.lanverex.player.models;

/**
 * The picture, plot, TMDB id and duration of an episode, copied from the episode's Xtream info.
 */
public class EpisodeInfoModel {

    public String movie_image = "";
    public String plot = "";
    public String tmdb_id = "";
    /**
     * Duration is kept as the text it was copied from, and nothing here parses it.
     */
    public String duration = "";

    public String getMovie_image() {
        return movie_image;
    }

    public void setMovie_image(String movie_image) {
        this.movie_image = movie_image;
    }

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public void setTmdb_id(String tmdb_id) {
        this.tmdb_id = tmdb_id;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
