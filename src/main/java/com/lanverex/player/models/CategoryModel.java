/*
 * Gson fills id and name from the portal's keys, while the two-argument constructor builds the M3U
 * and fixed entries by hand.
 */
package com.lanverex.player.models;

import com.google.gson.annotations.SerializedName;

/**
 * A live, VOD or series category. From the Xtream portal (category_id, category_name), from an
 * M3U playlist's group titles (id = name), or one of the three fixed entries "resume_id", "all_id"
 * and "fav_id" that the loader puts first. Kept in the settings as JSON, not in the store.
 */
public class CategoryModel {

    @SerializedName("category_id")
    public String id = "";
    @SerializedName("category_name")
    public String name = "";
    /** Number of channels shown next to the name in the catch-up category list. */
    public int catch_size;

    /**
     * Gson uses this empty constructor, so the "" initializers run and a missing key leaves ""
     * rather than null.
     */
    public CategoryModel() {
    }

    /**
     * Both values are stored as given, so a null passed here stays null.
     */
    public CategoryModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCatch_size() {
        return catch_size;
    }

    public void setCatch_size(int catch_size) {
        this.catch_size = catch_size;
    }
}
