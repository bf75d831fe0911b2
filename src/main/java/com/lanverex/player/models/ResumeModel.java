/*
 * A plain record that Gson writes to and reads from the settings; the defaults keep a missing name
 * or tmdb_id as "" rather than null.
 */
package com.lanverex.player.models;

/**
 * Where a movie or an episode was left: kept as JSON lists in the settings and copied back onto
 * the stored movies after each playlist load.
 */
public class ResumeModel {

    public String name = "";
    /** Position (ms). */
    public long last_position;
    /** Played share, 0-100. */
    public int pro;
    public String tmdb_id = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLast_position() {
        return last_position;
    }

    public void setLast_position(long last_position) {
        this.last_position = last_position;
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
