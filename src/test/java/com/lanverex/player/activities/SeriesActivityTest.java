/*
 * Covers the series browser and the series info screen, for both an Xtream portal and an M3U
 * playlist. The browser test adds a second series to the fake portal before loading. The info
 * tests open SeriesInfoActivity, wait for episodes, and check season names, episode titles, and
 * the intents and settings an episode click produces. One test serves hand-written bodies from a
 * local HTTP server to reach the fallback parsers, swapping the body before each opening.
 */
package com.lanverex.player.activities;

import static com.lanverex.player.activities.LiveActivityTest.row;
import static com.lanverex.player.activities.LiveActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.fire.tv.player.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testing.AppTest;

/** The series browser and the series info screen in the portal's and the local shapes. */
public class SeriesActivityTest extends AppTest {

    /**
     * A minimal episode object; the fallback test adds an info field by replacing its single
     * closing brace.
     */
    private static final String PILOT = "{\"id\":\"9\",\"episode_num\":\"1\",\"title\":\"Pilot\",\"container_extension\":\"mkv\"}";

    private static Intent coastline() {
        // Extras for series 301, Coastline, as the browser passes them.
        return new Intent().putExtra("series_id", "301").putExtra("name", "Coastline");
    }

    static SeriesInfoActivity info(Intent intent) {
        SeriesInfoActivity info = open(SeriesInfoActivity.class, intent);
        // Returns only once at least one episode is bound, so callers that expect no episodes open
        // the activity directly instead.
        waitUntil(() -> info.episodeAdapter.getItemCount() > 0);
        return info;
    }

    static String season(SeriesInfoActivity info, int position) {
        return text(row(info.seasonList, position), R.id.txt_name);
    }

    static String episode(SeriesInfoActivity info, int position) {
        return text(row(info.episodeList, position), R.id.txt_name);
    }

    private String series(SeriesActivity screen, int position) {
        return text(row(screen.seriesGrid, position), R.id.txt_name);
    }

    /** Categories, the grid A-Z, search, sort, the category filter, favourites by long press, the info intent. */
    @Test
    public void showsCategoriesGridSearchSortAndFavourites() throws Exception {
        storeAppInfo();
        JsonArray catalogue = ((JsonObject) ReflectionHelpers.getField(portal, "portal")).getAsJsonArray("series");
        // A deep copy keeps the original's category and other fields; only the id 302 and a name
        // that sorts first change, giving two series to order.
        JsonObject arctic = catalogue.get(0).getAsJsonObject().deepCopy();
        arctic.addProperty("series_id", 302);
        arctic.addProperty("name", "Arctic Station");
        catalogue.add(arctic);
        loadPlaylist(XTREAM);
        SeriesActivity screen = open(SeriesActivity.class, new Intent());
        // The browser opens on category index 1, listed A to Z.
        assertEquals(4, screen.categoryAdapter.getItemCount());
        assertEquals(1, screen.categoryIndex);
        assertEquals("Arctic Station", series(screen, 0));
        assertEquals("Coastline", series(screen, 1));

        // Search ignores case: "COAST" leaves one series.
        screen.searchEdit.setText("COAST");
        assertEquals(1, screen.seriesAdapter.getItemCount());
        // Sort index 2 is stored under series_order and lists Z to A.
        screen.sortSpinner.setSelection(2);
        idle(50);
        assertEquals(2, settings.preferences.getInt("series_order", 1));
        assertEquals("Coastline", series(screen, 0));
        assertEquals("Arctic Station", series(screen, 1));

        // After the reversal, row 1 is Arctic Station, which the long press adds to favourites.
        row(screen.seriesGrid, 1).performLongClick();
        idle(50);
        assertEquals(List.of("Arctic Station"), settings.getFavoriteSeries());
        // Category 2 shows the one favourite, and a long press there removes it.
        row(screen.categoryGrid, 2).performClick();
        assertEquals(1, screen.seriesAdapter.getItemCount());
        row(screen.seriesGrid, 0).performLongClick();
        idle(50);
        assertTrue(settings.getFavoriteSeries().isEmpty());
        row(screen.categoryGrid, 3).performClick();
        assertEquals(2, screen.seriesAdapter.getItemCount());

        // In Drama, row 0 is Coastline (301), and the intent carries the category name.
        row(screen.seriesGrid, 0).performClick();
        Intent intent = nextStarted();
        assertEquals(SeriesInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("301", intent.getStringExtra("series_id"));
        assertEquals("Drama", intent.getStringExtra("category_name"));

        // With no recent series, the clear button only toasts.
        screen.clearHistoryButton.performClick();
        assertEquals("No recent series", ShadowToast.getTextOfLatestToast());
        // Filtering categories sets the selected index to -1.
        screen.categorySearchEdit.setText("dra");
        assertEquals(1, screen.categoryAdapter.getItemCount());
        assertEquals(-1, screen.categoryIndex);
    }

    /** Seasons and episodes keyed by season from the portal (no trailer id); a season chosen, the favourite, an episode opens the player. */
    @Test
    public void infoFromPortalSeasonsEpisodesAndPlayerIntent() throws Exception {
        storeAppInfo();
        ((JsonObject) ReflectionHelpers.getField(portal, "portal")).getAsJsonArray("series").get(0).getAsJsonObject().add("youtube_trailer", JsonNull.INSTANCE);
        loadPlaylist(XTREAM);
        SeriesInfoActivity info = info(coastline());
        assertTrue(portal.requests.stream().anyMatch(r -> r.contains("action=get_series_info") && r.contains("series_id=301")));
        assertEquals(View.GONE, info.progressBar.getVisibility());
        assertEquals("Life in a small coastal town.", info.plotText.getText().toString());
        assertEquals(2, info.seasonAdapter.getItemCount());
        assertEquals("Coastline S01E02 - Storm", episode(info, 1));
        // Choosing the second season rebinds the episode list to that season's episodes.
        row(info.seasonList, 1).performClick();
        assertEquals("Coastline S02E01 - Return", episode(info, 0));

        info.favoriteButton.performClick();
        idle(50);
        assertEquals(List.of("Coastline"), settings.getFavoriteSeries());

        // Clicking the second episode passes position 1 and the season name, stores the season's
        // episodes (id 3022 at index 1) and records season position 1 in recent series.
        row(info.episodeList, 1).performClick();
        idle(50);
        Intent play = nextStarted();
        assertEquals(SeriesPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals("Season 2", play.getStringExtra("season_name"));
        assertEquals("3022", settings.getEpisodes().get(1).getId());
        assertEquals(1, settings.getRecentSeries().get(0).getSeason_pos());
    }

    /**
     * The Volley fallbacks, object-keyed after an empty season list and array-of-arrays after a
     * Retrofit failure; an episode whose info has the wrong shape is skipped and its season kept,
     * and a row bound again to an episode without info drops the earlier plot.
     */
    @Test
    public void infoFallbacksReadObjectAndArrayShapes() throws Exception {
        storeAppInfo();
        loadPlaylist(XTREAM);
        // A one-element array lets the server lambda read whichever body the test sets next. The
        // seasons entry is number 5, yet the screen shows one season, named from episode key "1".
        String[] answer = {"{\"seasons\":[{\"season_number\":5,\"name\":\"Specials\"}],\"episodes\":{\"1\":[" + PILOT + "]}}"};
        // Port 0 takes a free port; server_url then points the app at it.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            settings.preferences.edit().putString("server_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
            SeriesInfoActivity info = info(coastline());
            assertEquals(1, info.seasonAdapter.getItemCount());
            assertEquals("Season 1", season(info, 0));
            assertEquals("Pilot", episode(info, 0));

            // Season 1's episode has a plot. Season 2's first episode has an object as its plot
            // and is skipped, and its second has no info, so both seasons remain.
            answer[0] = "{\"seasons\":[{\"season_number\":5}],\"episodes\":{\"1\":[" + PILOT.replace("}", ",\"info\":{\"plot\":\"Arrival\"}}")
                    + "],\"2\":[" + PILOT.replace("}", ",\"info\":{\"plot\":{}}}") + "," + PILOT + "]}}";
            info = info(coastline());
            assertEquals("Arrival", text(row(info.episodeList, 0), R.id.txt_description));
            assertEquals(2, info.seasonAdapter.getItemCount());
            row(info.seasonList, 1).performClick();
            // The row that showed Arrival is bound again to the episode without info, and its
            // description reads empty.
            assertEquals("", text(row(info.episodeList, 0), R.id.txt_description));

            // Array-of-arrays shape: the first season takes the name given for season_number 1,
            // and the empty second array still yields a season, whose generated name has two
            // spaces.
            answer[0] = "{\"seasons\":[{\"season_number\":1,\"name\":\"Pilot season\"}],\"episodes\":[[" + PILOT + "],[]]}";
            info = info(coastline());
            assertEquals(2, info.seasonAdapter.getItemCount());
            assertEquals("Pilot season", season(info, 0));
            assertEquals("Season  2", season(info, 1));
            assertEquals("Pilot", episode(info, 0));

            // An unparseable body ends in the No episodes toast, with no seasons and focus on the
            // back button.
            answer[0] = "none";
            SeriesInfoActivity failed = open(SeriesInfoActivity.class, coastline());
            waitUntil(() -> "No episodes".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, failed.seasonAdapter.getItemCount());
            assertTrue(failed.backButton.hasFocus());
        } finally {
            // Stopped in finally, so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    /** M3U seasons grouped locally from the repository's episodes, spinner hidden; UP from the back button stays there. */
    @Test
    public void m3uSeasonsBuiltLocallyAndUpKeepsBackFocus() throws Exception {
        storeAppInfo();
        loadPlaylist(M3U);
        // The request count stays the same: M3U seasons are grouped from locally stored episodes,
        // not fetched.
        int asked = portal.requests.size();
        SeriesInfoActivity info = info(new Intent().putExtra("name", "Coastline"));
        assertEquals(asked, portal.requests.size());
        assertEquals(View.GONE, info.progressBar.getVisibility());
        assertEquals("Season 1", season(info, 0));
        assertEquals("Season 2", season(info, 1));
        assertEquals(2, info.episodeAdapter.getItemCount());

        // Made focusable so it can take focus; DPAD_UP from it leaves focus on it.
        info.backButton.setFocusable(true);
        info.backButton.requestFocus();
        info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(info.backButton.hasFocus());
    }
}
