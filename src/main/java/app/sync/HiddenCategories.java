/*
 * Filters each kind's stored categories against a list of hidden ids and puts the result in the
 * app object's static lists. The same pass collects into a static set the ids of categories whose
 * names look adult. The three update methods differ only in which stored list they read and which
 * app list they replace.
 */
package app.sync;

import android.content.Context;

import com.lanverex.player.apps.TivimateApp;
import com.lanverex.player.models.CategoryModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.data.AccountSettings;

/**
 * The category lists the screens show: the stored categories of the playlist without the ones the
 * user hid, and the ids of the adult categories, which need the parental PIN (no favourites or
 * recents in them either).
 */
public final class HiddenCategories {

    /** Ids of the PIN-locked (adult) categories. */
    public static final Set<String> ids = new HashSet<>();

    /** Shows the live categories except the hidden ones. */
    public static void updateLive(List<String> hiddenIds, Context context) {
        // Builds a new AccountSettings on each call to read the stored list, and replaces the app
        // list as a whole.
        TivimateApp.liveCategories = visible(new AccountSettings(context).getLiveCategories(), hiddenIds);
    }

    /** Shows the VOD categories except the hidden ones. */
    public static void updateVod(List<String> hiddenIds, Context context) {
        TivimateApp.vodCategories = visible(new AccountSettings(context).getVodCategories(), hiddenIds);
    }

    /** Shows the series categories except the hidden ones. */
    public static void updateSeries(List<String> hiddenIds, Context context) {
        TivimateApp.seriesCategories = visible(new AccountSettings(context).getSeriesCategories(), hiddenIds);
    }

    /** True for a category name that marks adult content ("adult", "xxx" or "porn", any case). */
    private static boolean isAdult(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        // Plain substring tests in lower case, so "Adults Only" and "XXX Movies" both count.
        return lower.contains("adult") || lower.contains("xxx") || lower.contains("porn");
    }

    /**
     * The categories without the hidden ones; the three fixed entries (positions 0-2) always stay.
     * Adult categories among them are added to the locked ids.
     */
    private static ArrayList<CategoryModel> visible(List<CategoryModel> categories, List<String> hiddenIds) {
        ArrayList<CategoryModel> shown = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            CategoryModel category = categories.get(i);
            // The adult check runs for hidden categories too, so hiding a category keeps its id
            // locked. Nothing here ever removes an id from the set.
            if (i >= 3 && isAdult(category.getName())) {
                ids.add(category.getId());
            }
            // Example: with five categories and hiddenIds naming the ones at positions 1 and 4,
            // positions 0 to 3 are shown. The fixed entries stay even when their ids are hidden.
            if (i < 3 || !hiddenIds.contains(category.getId())) {
                shown.add(category);
            }
        }
        return shown;
    }
}
