/*
 * Starts a portal server and a Loader activity before each test, logs in through one of the
 * loader's three entry points, and runs the main looper until the loader sets its result. The
 * checks then read the filled store through ChannelRepository, the category lists held statically
 * on the Application, and the saved settings through loader.preferences. The portal is stopped
 * after each test.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanverex.player.apps.TivimateApp;
import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.EPGChannel;
import com.lanverex.player.models.EpisodeModel;
import com.lanverex.player.models.MovieModel;
import com.lanverex.player.models.ResumeModel;
import com.lanverex.player.models.WordModels;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.ChannelRepository;
import stubs.server.PortalServer;
import testing.AppTest.Loader;

/**
 * The three playlist loaders against the stand-in portal (stubs/data/example.json): they fill the
 * store and the Application's category lists and put the saved favourites and resume data back.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistLoaderTest {

    private PortalServer portal;
    private Loader loader;
    private ChannelRepository repository;

    @Before
    public void start() throws Exception {
        portal = PortalServer.start(new File("stubs/data/example.json"), 0);
        loader = Robolectric.buildActivity(Loader.class).setup().get();
        repository = ChannelRepository.getInstance();
    }

    @After
    public void stop() {
        portal.stop();
    }

    @Test
    public void xtreamAccountFillsStoreAndCategories() {
        // Saved by an earlier session: a favourite channel, a favourite series, a resumed movie.
        loader.preferences.setFavoriteChannels(List.of("World Report"));
        loader.preferences.setFavoriteSeries(List.of("Coastline"));
        // Resume data is matched to a movie by name after loading, so position 90000 and progress
        // 25 must reappear on Harbour Chase.
        ResumeModel resume = new ResumeModel();
        resume.setName("Harbour Chase");
        resume.setLast_position(90000L);
        resume.setPro(25);
        loader.preferences.saveResumeMovies(List.of(resume));

        // The preferences above are in place before login, and the assertions show the loader
        // applying them to the store as it fills it.
        loader.loginXtream(portal.url() + "/get.php?username=demo&password=demo123&type=m3u_plus", new WordModels());
        assertTrue(waitForResult());

        assertEquals("demo", loader.preferences.getUsername());
        assertEquals("Active", loader.preferences.getAccountInfo().getStatus());
        // The portal's playlist holds three channels, two of them in category 1, and the favourite
        // saved by name comes back under fav_id.
        assertEquals(3, repository.getChannels(all(), "", false, 0).size());
        assertEquals("World Report", repository.getChannels(new CategoryModel("fav_id", ""), "", false, 0).get(0).getName());
        assertEquals(2, repository.getChannels(new CategoryModel("1", "News"), "", false, 0).size());
        MovieModel movie = repository.findMovies(new CategoryModel("resume_id", ""), "", false, 0).get(0);
        assertEquals("Harbour Chase", movie.getName());
        assertEquals(90000L, movie.getTime());
        assertEquals(3, repository.findMovies(all(), "", false, 0).size());
        assertEquals(List.of("Coastline"), repository.getFavoriteSeries());

        // Each list starts with the three fixed entries, followed by the portal's category ids in
        // order.
        assertEquals(List.of("resume_id", "all_id", "fav_id", "1", "2"), ids(TivimateApp.liveCategories));
        assertEquals(List.of("resume_id", "all_id", "fav_id", "10", "11"), ids(TivimateApp.vodCategories));
        assertEquals(List.of("resume_id", "all_id", "fav_id", "20"), ids(TivimateApp.seriesCategories));
        // Live category 2 ends up in the locked ids.
        assertTrue(HiddenCategories.ids.contains("2"));
        // The load flag is cleared once loading finishes.
        assertFalse(MainPresenter.loadRunning);
    }

    @Test
    public void wrongPasswordFails() {
        // The password in the URL does not match, so the result is false and nothing is written to
        // the store.
        loader.loginXtream(portal.url() + "/get.php?username=demo&password=nope", new WordModels());
        assertFalse(waitForResult());
        assertTrue(repository.getChannels(all(), "", false, 0).isEmpty());
    }

    @Test
    public void accountInPathFormUsesTheXtreamApi() {
        // The account is read from the path segments /playlist/user/pass/type, and the loader
        // still uses the account API, so isM3u stays false.
        loader.loginXtreamPath(portal.url() + "/playlist/demo/demo123/m3u_plus", new WordModels());
        assertTrue(waitForResult());
        assertFalse(loader.preferences.isM3u());
        assertEquals(3, repository.getChannels(all(), "", false, 0).size());
    }

    @Test
    public void m3uPlaylistIsSplitAndStored() {
        // loginUrl takes this URL as an M3U playlist: isM3u becomes true, categories are matched
        // by name with the flag true, and stream URLs point at the portal's /live path.
        loader.loginUrl(portal.url() + "/get.php?username=demo&password=demo123&type=m3u_plus&output=ts", new WordModels());
        assertTrue(waitForResult());

        assertTrue(loader.preferences.isM3u());
        List<EPGChannel> news = repository.getChannels(new CategoryModel("News", "News"), "", true, 0);
        assertEquals(2, news.size());
        assertTrue(news.get(0).getUrl().startsWith(portal.url() + "/live/demo/demo123/"));
        assertEquals(3, repository.findMovies(all(), "", true, 0).size());
        assertEquals("Coastline", repository.getSeries(all(), "", true, 0).get(0).getName());
        // Episodes are stored separately and found by series and season name; the first one of
        // Coastline's first season has episode number 1.
        List<EpisodeModel> episodes = repository.realm.where(EpisodeModel.class).equalTo("series_name", "Coastline")
                .equalTo("season_name", "Season 1").findAll();
        assertFalse(episodes.isEmpty());
        assertEquals("1", episodes.get(0).getEpisode_num());

        List<String> groups = new ArrayList<>();
        for (CategoryModel category : TivimateApp.liveCategories) {
            groups.add(category.getName());
        }
        // The first three live entries are the fixed ones, so the playlist's groups start at index
        // 3.
        assertEquals(List.of("News", "Adult XXX"), groups.subList(3, groups.size()));
        // In M3U mode the series category id is the group name, Drama.
        assertEquals(List.of("resume_id", "all_id", "fav_id", "Drama"), ids(TivimateApp.seriesCategories));
        assertTrue(loader.preferences.getLastUpdateTime() > 0);
    }

    /** Runs the main looper until the loader reports its result (up to 20 s). */
    private boolean waitForResult() {
        // Gives the loader 20 s of wall time, checking every 20 ms between looper runs.
        long end = System.currentTimeMillis() + 20000;
        while (loader.result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs whatever was posted with or after the result, so the checks see the
        // finished state.
        shadowOf(Looper.getMainLooper()).idle();
        return loader.result;
    }

    private static CategoryModel all() {
        return new CategoryModel("all_id", "All");
    }

    private static List<String> ids(List<CategoryModel> categories) {
        List<String> ids = new ArrayList<>();
        for (CategoryModel category : categories) {
            ids.add(category.getId());
        }
        return ids;
    }
}
