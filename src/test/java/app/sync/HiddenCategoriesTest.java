/*
 * Saves a series category list with the three fixed entries and three ordinary ones, then applies
 * a hidden-id list through HiddenCategories.updateSeries. The result is read back from the
 * Application's static series list and from the two locked-id sets.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanverex.player.apps.TivimateApp;
import com.lanverex.player.models.CategoryModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.AccountSettings;

/**
 * The shown category lists: the stored ones without the hidden ids, the three fixed entries kept,
 * and adult categories added to the PIN-locked ids.
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenCategoriesTest {

    @Test
    public void hiddenCategoriesAreLeftOutAndAdultOnesLocked() {
        Context context = RuntimeEnvironment.getApplication();
        AccountSettings settings = new AccountSettings(context);
        List<CategoryModel> stored = new ArrayList<>();
        for (String id : new String[] {"resume_id", "all_id", "fav_id"}) {
            stored.add(new CategoryModel(id, id));
        }
        stored.add(new CategoryModel("10", "News"));
        stored.add(new CategoryModel("11", "Sport"));
        stored.add(new CategoryModel("12", "XXX Adults"));
        // categoryType 2 makes saveCategories store this as the series list, the one updateSeries
        // reads; the live list stays empty, as the last assertion shows.
        settings.categoryType = 2;
        settings.saveCategories(stored);

        // The fixed entries stay even when their ids are listed as hidden.
        HiddenCategories.updateSeries(List.of("11", "all_id"), context);

        List<String> shown = new ArrayList<>();
        for (CategoryModel category : TivimateApp.seriesCategories) {
            shown.add(category.getId());
        }
        // 11 is dropped as hidden, all_id is listed too but kept, and 12 stays visible although it
        // is an adult category.
        assertEquals(List.of("resume_id", "all_id", "fav_id", "10", "12"), shown);
        // The category named XXX Adults is the one that lands in both id sets.
        assertTrue(HiddenCategories.ids.contains("12"));
        assertTrue(AdultIds.categoryIds.contains("12"));
        // The other kinds have their own stored lists.
        HiddenCategories.updateLive(List.of(), context);
        assertTrue(TivimateApp.liveCategories.isEmpty());
    }
}
