/*
 * Stores two int positions per series name, the same pair SeriesModel keeps in season_pos and
 * episode_pos; a missing key reads as 0.
 */
package com.lanverex.player.models;

/**
 * Where a series was left (season and episode positions): kept as a JSON list in the settings and
 * copied back onto the stored series after each playlist load.
 */
public class ResumeSeriesModel {

    /**
     * The name defaults to "", so an entry written without a name still parses.
     */
    public String name = "";
    public int season_pos;
    public int episode_pos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
