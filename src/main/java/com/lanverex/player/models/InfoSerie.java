/*
 * Gson fills Episodes, a LinkedHashMap, from the "episodes" object, so its keys keep the portal's
 * order. getListSerieDisp picks the seasons to show, and getEpisodesBySaison fetches one season by
 * turning its number back into the key.
 */
package com.lanverex.player.models;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The Xtream get_series_info answer: the seasons and the episodes keyed by season number
 * ("1", "2", ...).
 */
public class InfoSerie {

    public List<Season> seasons = new ArrayList<>();
    public Episodes episodes = new Episodes();

    public List<Season> getSeasons() {
        return seasons;
    }

    public Episodes getEpisodes() {
        return episodes;
    }

    /**
     * The episodes object: season number (as a String key) to that season's episodes.
     */
    public static class Episodes extends LinkedHashMap<String, List<Episode>> {

        /** The episodes of the season, or an empty list. */
        public List<Episode> getEpisodesBySaison(int seasonNumber) {
            // Keys are matched as exact text: season 2 looks up "2", so a key written "02" is not
            // found.
            List<Episode> list = get(String.valueOf(seasonNumber));
            // A missing season yields a new empty list that is not stored in the map, so adding to
            // that list changes nothing.
            return list == null ? new ArrayList<>() : list;
        }

        /**
         * The seasons that have episodes, in the order given. When the portal sends no seasons,
         * one "Season k" is made per episode key.
         */
        public List<Season> getListSerieDisp(List<Season> seasons) {
            List<Season> shown = new ArrayList<>();
            if (seasons == null || seasons.isEmpty()) {
                for (String key : keySet()) {
                    try {
                        // parseInt reads "02" as 2, which gives "Season 2" with an empty cover.
                        int number = Integer.parseInt(key);
                        shown.add(new Season("Season " + number, number, ""));
                    } catch (NumberFormatException e) {
                        // a key that is no season number has no season to show
                    }
                }
                return shown;
            }
            for (Season season : seasons) {
                // Listed seasons without episodes are dropped: seasons 0, 1 and 2 with keys "1"
                // and "2" show only 1 and 2.
                if (!getEpisodesBySaison(season.getSeason_number()).isEmpty()) {
                    shown.add(season);
                }
            }
            return shown;
        }
    }
}
