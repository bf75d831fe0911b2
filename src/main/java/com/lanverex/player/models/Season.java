/*
 * Gson fills the portal's seasons list, while the three-argument constructor makes the fallback
 * seasons in InfoSerie.Episodes.getListSerieDisp; category_name and episodeModels are set later.
 */
package com.lanverex.player.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A season of a series: from the Xtream "seasons" list, or made from the episode keys when the
 * portal sends none. The screens attach the season's episodes.
 */
public class Season {

    public String name = "";
    public int season_number;
    public String cover = "";
    public String category_name = "";
    public List<EpisodeModel> episodeModels = new ArrayList<>();

    /**
     * The empty constructor lets Gson run the initializers, so episodeModels starts as an empty
     * list and the text fields start as "".
     */
    public Season() {
    }

    public Season(String name, int season_number, String cover) {
        this.name = name;
        this.season_number = season_number;
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSeason_number() {
        return season_number;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public List<EpisodeModel> getEpisodeModels() {
        return episodeModels;
    }

    /**
     * The list reference is stored rather than copied, so later changes to the caller's list show
     * up here.
     */
    public void setEpisodeModels(List<EpisodeModel> episodeModels) {
        this.episodeModels = episodeModels;
    }
}
