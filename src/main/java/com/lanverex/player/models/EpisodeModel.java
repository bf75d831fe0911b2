/*
 * One shape serves both sources: the setters cover the fields a parsed portal episode supplies,
 * while an M3U episode also carries url, series_name and season_name, the last two being the
 * values the Realm queries filter on.
 */
package com.lanverex.player.models;

import io.realm.RealmModel;

/**
 * One episode as the series screens show it: built from the Xtream get_series_info answer, or
 * stored in Realm for an M3U playlist (queried by series_name and season_name).
 */
public class EpisodeModel implements RealmModel {

    public String id = "";
    public String title = "";
    /**
     * The season is an int, while season_name is the text label used in M3U queries; the two are
     * independent and nothing here keeps them in step.
     */
    public int season;
    public String episode_num = "";
    public String container_extension = "";
    /**
     * This field stays null until setInfo is called, so readers of getInfo must handle null.
     */
    public EpisodeInfoModel info;
    /** The stream URL of an M3U entry; empty for Xtream. */
    public String url = "";
    public String series_name = "";
    public String season_name = "";
    public String category_name = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public String getEpisode_num() {
        return episode_num;
    }

    public void setEpisode_num(String episode_num) {
        this.episode_num = episode_num;
    }

    public String getContainer_extension() {
        return container_extension;
    }

    public void setContainer_extension(String container_extension) {
        this.container_extension = container_extension;
    }

    public EpisodeInfoModel getInfo() {
        return info;
    }

    public void setInfo(EpisodeInfoModel info) {
        this.info = info;
    }

    public String getUrl() {
        return url;
    }

    public String getSeason_name() {
        return season_name;
    }

    public String getCategory_name() {
        return category_name;
    }
}
