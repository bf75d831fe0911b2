/*
 * Gson parses one entry of an InfoSerie.Episodes list into this type; a missing key leaves "" or
 * 0.
 */
package com.lanverex.player.models;

/**
 * One episode as the Xtream get_series_info answer lists it; info is kept as parsed (any JSON) and
 * read as {@link Info} by the caller.
 */
public class Episode {

    public String id = "";
    public String episode_num = "";
    public String title = "";
    public String container_extension = "";
    public int season;
    /**
     * The type is Object, so Gson keeps the raw shape: a JSON object becomes a map and an array
     * becomes a list, and the caller must check which before converting.
     */
    public Object info;

    public String getId() {
        return id;
    }

    public String getEpisode_num() {
        return episode_num;
    }

    public String getTitle() {
        return title;
    }

    public String getContainer_extension() {
        return container_extension;
    }

    public int getSeason() {
        return season;
    }

    public Object getInfo() {
        return info;
    }
}
