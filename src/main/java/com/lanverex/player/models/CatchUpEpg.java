/*
 * Holds one guide entry as Gson parses it, plus getProgress, which turns the start and stop
 * timestamps into a percentage measured against the device clock.
 */
package com.lanverex.player.models;

/**
 * One EPG listing from the Xtream get_simple_data_table / get_short_epg answers. Title and
 * description arrive base64-encoded; the screens decode them. Timestamps are in seconds.
 */
public class CatchUpEpg {

    public String title = "";
    public String description = "";
    /** Start as "yyyy-MM-dd HH:mm:ss" in the portal's time. */
    public String start = "";
    public long start_timestamp;
    public long stop_timestamp;
    /** 1 for the listing playing now. */
    public int now_playing;
    /** 1 when the portal keeps a recording of the listing. */
    public int has_archive;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStart() {
        return start;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public long getStop_timestamp() {
        return stop_timestamp;
    }

    public int getNow_playing() {
        return now_playing;
    }

    public int getHas_archive() {
        return has_archive;
    }

    /** How much of the listing has played by now, 0-100. */
    public int getProgress() {
        // The length is in seconds; a zero or negative length returns 0, which also avoids
        // dividing by zero.
        long length = stop_timestamp - start_timestamp;
        if (length <= 0) {
            return 0;
        }
        long played = System.currentTimeMillis() / 1000 - start_timestamp;
        // The result is truncated and clamped: start 1000, stop 4600 and now 1900 give 900 * 100 /
        // 3600 = 25, before the start it is 0, and after the stop it is 100.
        return (int) Math.max(0, Math.min(100, played * 100 / length));
    }
}
