/*
 * Drives the movie browser and the movie info screen. The portal's second movie category is
 * renamed to an adult one before the playlist loads, so its PIN lock applies. Setup seeds one
 * resume entry, loads the Xtream playlist and opens the browser. Each test then clicks rows of the
 * category and movie grids and checks adapter counts, saved settings, started intents and toasts.
 * HiddenCategories.ids is static and outlives the activity, so the teardown clears it between
 * tests. The shown and confirm helpers are also used by the player tests.
 */
package com.lanverex.player.activities;

import static com.lanverex.player.activities.LiveActivityTest.row;
import static com.lanverex.player.activities.LiveActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.sync.HiddenCategories;
import app.ui.fragments.ClearHistoryFragment;
import app.ui.fragments.HiddenCategoriesFragment;
import app.ui.fragments.LockFragment;

import com.fire.tv.player.R;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.lanverex.player.models.ResumeModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testing.AppTest;

/** The movie browser and the info screen; the portal's Comedy is made an adult category. */
public class MovieActivityTest extends AppTest {

    private MovieActivity screen;
    /**
     * The fake portal's JSON catalogue; editing it before a request changes what that request
     * returns, as the trailer test relies on.
     */
    private JsonObject catalogue;

    @Before
    public void openMovies() throws Exception {
        storeAppInfo();
        // The fake portal's private catalogue object is read reflectively so the served JSON can
        // be edited in place.
        catalogue = ReflectionHelpers.getField(portal, "portal");
        // The rename must come before loadPlaylist so the app downloads the adult name; the later
        // assertions find this category at browser position 4.
        catalogue.getAsJsonArray("vod_categories").get(1).getAsJsonObject().addProperty("category_name", "Adult Comedy");
        // A resume entry at 300000 ms makes the history list non-empty, which is why the browser
        // opens on category 0 showing Harbour Chase.
        ResumeModel resume = new ResumeModel();
        resume.name = "Harbour Chase";
        resume.last_position = 300000;
        settings.saveResumeMovies(List.of(resume));
        loadPlaylist(XTREAM);
        screen = open(MovieActivity.class, new Intent());
    }

    @After
    public void unlockComedy() {
        // HiddenCategories.ids is static, so without this removal the id would carry from one test
        // into the next.
        HiddenCategories.ids.remove("11");
    }

    /** The dialog fragment shown under the tag, once the pending commit ran. */
    @SuppressWarnings("unchecked")
    static <T> T shown(FragmentActivity activity, String tag) {
        // The fragment is added by a pending commit, so without the idle findFragmentByTag could
        // return null; the unchecked cast lets callers assign straight to the fragment type.
        idle(50);
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Clicks OK on the latest alert dialog. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work queued by the click, such as starting an intent, finish before the caller
        // asserts.
        idle(50);
    }

    private String movie(int position) {
        // Reads the name text of the card at the given adapter position in the movie grid.
        return text(row(screen.movieGrid, position), R.id.txt_name);
    }

    private void pin(LockFragment lock, String pin) {
        // The PIN is typed and confirmed on the same fragment each time, so one lock can take a
        // wrong PIN and then the right one, as the PIN test does.
        lock.pinInput.setText(pin);
        lock.okButton.performClick();
        idle(50);
    }

    /** Categories and counts, the first with movies opened, the grid and the focused card, search, sort, the category filter. */
    @Test
    public void showsCategoriesGridSearchAndSort() {
        // Five categories; the later steps show 0 holds history, 1 all three movies, 2 favourites,
        // 3 Action and 4 the adult one.
        assertEquals(5, screen.categoryAdapter.getItemCount());
        assertEquals(0, screen.selectedCategory);
        assertEquals("Harbour Chase", movie(0));
        row(screen.categoryGrid, 1).performClick();
        assertEquals(3, screen.movieAdapter.getItemCount());
        // Focusing a card, without clicking it, is enough to update moviePosition.
        row(screen.movieGrid, 1).requestFocus();
        assertEquals(1, screen.moviePosition);
        View action = row(screen.categoryGrid, 3);
        assertEquals("Action", text(action, R.id.txt_name));
        // The count badge shows the number of movies in Action, here 2.
        assertEquals("2", text(action, R.id.txt_count));

        action.performClick();
        assertEquals(2, screen.movieAdapter.getItemCount());
        // Search ignores case: "RESC" leaves only Mountain Rescue, and clearing the text restores
        // both Action movies.
        screen.searchField.setText("RESC");
        assertEquals(1, screen.movieAdapter.getItemCount());
        assertEquals("Mountain Rescue", movie(0));
        screen.searchField.setText("");
        assertEquals(2, screen.movieAdapter.getItemCount());

        // Spinner index 2 is stored under vod_order and puts Mountain Rescue before Harbour Chase,
        // reversing the alphabetical order.
        screen.sortSpinner.setSelection(2);
        idle(50);
        assertEquals(2, settings.preferences.getInt("vod_order", 1));
        assertEquals(2, screen.movieAdapter.getItemCount());
        assertEquals("Mountain Rescue", movie(0));
        assertEquals("Harbour Chase", movie(1));

        // The category filter matches "act" within names and leaves Action as the only row.
        screen.categorySearchField.setText("act");
        assertEquals(1, screen.categoryAdapter.getItemCount());
        assertEquals("Action", text(row(screen.categoryGrid, 0), R.id.txt_name));
    }

    /** Favourites by long press, the adult category and movie behind the PIN, hidden categories. */
    @Test
    public void favouritesPinLockAndHiddenCategories() {
        row(screen.categoryGrid, 1).performClick();
        // A long press in the all-movies category adds the first card to favourites.
        row(screen.movieGrid, 0).performLongClick();
        idle(50);
        assertEquals(List.of("Harbour Chase"), settings.getFavoriteMovies());
        row(screen.categoryGrid, 2).performClick();
        assertEquals(1, screen.movieAdapter.getItemCount());
        // The same press inside favourites removes the movie, and the favourites grid empties at
        // once.
        row(screen.movieGrid, 0).performLongClick();
        idle(50);
        assertTrue(settings.getFavoriteMovies().isEmpty());
        assertEquals(0, screen.movieAdapter.getItemCount());

        row(screen.categoryGrid, 4).performClick();
        // Clicking the adult category opens the lock fragment instead of switching category.
        LockFragment lock = shown(screen, "fragment_lock");
        pin(lock, "1234");
        // A wrong PIN toasts and leaves the selection on favourites, index 2.
        assertEquals("PIN incorrect", ShadowToast.getTextOfLatestToast());
        assertEquals(2, screen.selectedCategory);
        // The PIN 0000 is accepted and the adult category opens.
        pin(lock, "0000");
        assertEquals(4, screen.selectedCategory);
        assertEquals("The Wrong Wedding", movie(0));
        // Inside the locked category the long press leaves favourites unchanged.
        row(screen.movieGrid, 0).performLongClick();
        idle(50);
        assertTrue(settings.getFavoriteMovies().isEmpty());
        // The same press on the same movie outside the locked category adds it.
        row(screen.categoryGrid, 1).performClick();
        row(screen.movieGrid, 2).performLongClick();
        idle(50);
        assertEquals(List.of("The Wrong Wedding"), settings.getFavoriteMovies());

        // Opening the adult movie from the all-movies category still asks for the PIN; nothing
        // starts until it is entered.
        row(screen.movieGrid, 2).performClick();
        assertNull(nextStarted());
        pin(shown(screen, "fragment_lock"), "0000");
        assertEquals("The Wrong Wedding", nextStarted().getStringExtra("name"));

        screen.hideCategoryButton.performClick();
        HiddenCategoriesFragment hide = shown(screen, "fragment_hide_category");
        // Row 0 of the hide dialog is stored as "10"; the browser drops from 5 to 4 categories and
        // the adult one moves up to position 3.
        row(hide.categoryList, 0).performClick();
        hide.okButton.performClick();
        assertEquals(List.of("10"), settings.getInvisibleVodCategories());
        assertEquals(4, screen.categoryAdapter.getItemCount());
        assertEquals("Adult Comedy", text(row(screen.categoryGrid, 3), R.id.txt_name));
    }

    /** History: Resume plays at once (or offers the missing external player); the button clears it. */
    @Test
    public void resumePlaysAndHistoryButtonClearsIt() {
        // Row 0 of the history list starts the built-in player, with Action as the category name.
        row(screen.movieGrid, 0).performClick();
        Intent play = nextStarted();
        assertEquals(MoviePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Action", play.getStringExtra("category_name"));
        // With external_player at 1 and that app not installed, the click raises an alert;
        // confirming it opens the app's store page.
        settings.preferences.edit().putInt("external_player", 1).commit();
        row(screen.movieGrid, 0).performClick();
        confirm();
        assertEquals("https://play.google.com/store/apps/details?id=org.videolan.vlc&hl=en_US", nextStarted().getDataString());

        screen.clearHistoryButton.performClick();
        ClearHistoryFragment clear = shown(screen, "fragment_clear_history");
        // Selecting the only history row and confirming empties recent movies and the grid.
        row(clear.recyclerView, 0).performClick();
        clear.okButton.performClick();
        idle(50);
        assertTrue(settings.getRecentMovies().isEmpty());
        assertEquals(0, screen.movieAdapter.getItemCount());
        // With history empty, the button only toasts.
        screen.clearHistoryButton.performClick();
        assertEquals("No recent movies", ShadowToast.getTextOfLatestToast());
    }

    /** A long press after the category filter cleared the selection still adds the favourite. */
    @Test
    public void longPressAfterCategoryFilterAddsFavourite() {
        // Filtering categories with "a" sets selectedCategory to -1 while the grid still shows
        // Harbour Chase.
        screen.categorySearchField.setText("a");
        assertEquals(-1, screen.selectedCategory);
        row(screen.movieGrid, 0).performLongClick();
        idle(50);
        assertEquals(List.of("Harbour Chase"), settings.getFavoriteMovies());
    }

    /** A card opens the info screen with the portal's info; its favourite button and the trailer intent. */
    @Test
    public void infoFromPortalFavouriteAndTrailer() {
        // Only stream index 1 (Mountain Rescue, id 202) gets a trailer id, set before its info is
        // requested.
        catalogue.getAsJsonArray("vod_streams").get(1).getAsJsonObject().getAsJsonObject("info").addProperty("youtube_trailer", "tr1");
        row(screen.categoryGrid, 1).performClick();
        row(screen.movieGrid, 1).performClick();
        Intent intent = nextStarted();
        assertEquals("Action", intent.getStringExtra("category_name"));
        MovieInfoActivity info = open(MovieInfoActivity.class, intent);
        // infoResponse is filled asynchronously, so the test polls for it before reading any view.
        waitUntil(() -> info.infoResponse != null);
        assertTrue(portal.requests.stream().anyMatch(r -> r.contains("action=get_vod_info") && r.contains("vod_id=202")));
        assertEquals("Mountain Rescue", info.topNameText.getText().toString());
        assertEquals("B. Director", info.directorText.getText().toString());
        assertEquals("A rescue team in a storm.", info.descriptionText.getText().toString());
        assertEquals("2019", info.yearText.getText().toString());
        assertEquals("6.4/10", info.ratingText.getText().toString());
        assertEquals(View.VISIBLE, info.trailerLayout.getVisibility());

        // The favourite button toggles: the first press adds the movie and the second removes it.
        info.favLayout.performClick();
        idle(50);
        assertEquals(List.of("Mountain Rescue"), settings.getFavoriteMovies());
        info.favLayout.performClick();
        idle(50);
        assertTrue(settings.getFavoriteMovies().isEmpty());

        info.trailerLayout.performClick();
        // The trailer id is sent in a vnd.youtube URI.
        assertEquals("vnd.youtube:tr1", nextStarted().getDataString());
    }

    /** Info without a trailer id or release date shows the movie's details and no trailer. */
    @Test
    public void infoWithoutTrailerIdOrDate() {
        JsonObject details = catalogue.getAsJsonArray("vod_streams").get(1).getAsJsonObject().getAsJsonObject("info");
        // JSON nulls, not absent keys, check the null handling: the trailer row is hidden and the
        // year is empty.
        details.add("youtube_trailer", JsonNull.INSTANCE);
        details.add("releasedate", JsonNull.INSTANCE);
        // The info screen is opened directly, with the extras the browser would pass.
        MovieInfoActivity info = open(MovieInfoActivity.class, new Intent().putExtra("name", "Mountain Rescue")
                .putExtra("stream_id", "202").putExtra("category_name", "Action"));
        waitUntil(() -> info.infoResponse != null);
        assertEquals("B. Director", info.directorText.getText().toString());
        assertEquals(View.GONE, info.trailerLayout.getVisibility());
        assertEquals("", info.yearText.getText().toString());
    }

    /** An account without movie categories opens an empty screen. */
    @Test
    public void opensWithoutCategories() {
        // categoryType 1 with an empty saved list leaves nothing to select, and the screen must
        // still open.
        settings.categoryType = 1;
        settings.saveCategories(new ArrayList<>());
        MovieActivity empty = open(MovieActivity.class, new Intent());
        assertEquals(0, empty.categoryAdapter.getItemCount());
        assertEquals(0, empty.movieAdapter.getItemCount());
    }

    /** A failed get_vod_info leaves "no information" and no trailer. */
    @Test
    public void failedInfoShowsNoInformation() {
        // With the fake portal stopped, get_vod_info fails; the placeholders appear and the
        // trailer button toasts.
        portal.stop();
        MovieInfoActivity info = open(MovieInfoActivity.class, new Intent().putExtra("name", "Harbour Chase")
                .putExtra("stream_id", "201").putExtra("category_name", "Action"));
        waitUntil(() -> info.descriptionText.getText().toString().equals("No information"));
        assertEquals("N/A", info.directorText.getText().toString());
        info.trailerLayout.performClick();
        assertEquals("No trailer", ShadowToast.getTextOfLatestToast());
    }
}
