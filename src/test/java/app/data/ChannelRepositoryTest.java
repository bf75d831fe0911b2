/*
 * Fills the repository's store with four channels, one movie and one series, then reads them back
 * through the query methods and checks the asynchronous writes. Those writes only land once the
 * main looper is idled. Each write takes a callback that runs after the change is applied, and the
 * names, category and channel helpers keep the assertions short.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.EPGChannel;
import com.lanverex.player.models.MovieModel;
import com.lanverex.player.models.SeriesModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.events.ListUpdateAction;

/**
 * The repository's queries (fixed categories, id or M3U name, search, sort) and its asynchronous
 * favourite, recent and resume writes, over the in-memory store the Application opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelRepositoryTest {

    private ChannelRepository repository;

    @Before
    public void fillStore() {
        repository = ChannelRepository.getInstance();
        // Insertion order is Bravo, alpha, Charlie, Delta News, and the lower-case alpha is what
        // tells a case-blind sort from a plain one. Category 1/News holds Bravo and alpha, 2/Sport
        // holds Charlie and Delta News, and only Bravo and Charlie have an archive.
        List<EPGChannel> channels = Arrays.asList(
                channel("Bravo", "1", "News", 1), channel("alpha", "1", "News", 0),
                channel("Charlie", "2", "Sport", 1), channel("Delta News", "2", "Sport", 0));
        // Charlie becomes the only favourite, which the fav_id query checks.
        channels.get(2).is_favorite = true;
        // The second argument picks the kind of list written: 0 for these channels, 1 for the
        // movie and 2 for the series below.
        repository.realm.executeTransaction(new ListUpdateAction(channels, 0));
        MovieModel movie = new MovieModel();
        movie.name = "Heat";
        // The movie and the series share the name Heat, so one setFavorite call by name can be
        // seen to mark both.
        SeriesModel series = new SeriesModel();
        series.name = "Heat";
        repository.realm.executeTransaction(new ListUpdateAction(List.of(movie), 1));
        repository.realm.executeTransaction(new ListUpdateAction(List.of(series), 2));
    }

    @Test
    public void fixedCategoriesIdsNamesSearchAndSort() {
        // Sort 0 keeps insertion order, sort 1 is A to Z ignoring case so alpha leads, and sort 2
        // is the reverse, Z to A.
        assertEquals(List.of("Bravo", "alpha", "Charlie", "Delta News"),
                names(repository.getChannels(category("all_id", "All"), "", false, 0)));
        assertEquals(List.of("alpha", "Bravo", "Charlie", "Delta News"),
                names(repository.getChannels(category("all_id", "All"), "", false, 1)));
        assertEquals(List.of("Delta News", "Charlie", "Bravo", "alpha"),
                names(repository.getChannels(category("all_id", "All"), "", false, 2)));
        assertEquals(List.of("Charlie"), names(repository.getChannels(category("fav_id", "Fav"), "", false, 0)));
        // Xtream matches the category id, M3U the category name.
        assertEquals(List.of("Charlie", "Delta News"), names(repository.getChannels(category("2", "?"), "", false, 0)));
        // With the fourth argument true, matching goes by category name: name News gives Bravo and
        // alpha although id ? matches nothing, while above, false with id 2 ignored the name ?.
        assertEquals(List.of("Bravo", "alpha"), names(repository.getChannels(category("?", "News"), "", true, 0)));
        // Search ignores case and looks anywhere in the name.
        assertEquals(List.of("Delta News"), names(repository.getChannels(category("all_id", ""), "NEWS", false, 0)));
        // Catch-up lists only channels with an archive.
        assertEquals(List.of("Bravo"), names(repository.findChannels(category("1", "News"), "")));
    }

    @Test
    public void recentChannelsAreWrittenLaterAndListedNewestFirst() throws Exception {
        int[] refreshed = {0};
        // refreshed counts callbacks; each updateRecent runs its callback once after its write,
        // which gives 2 after the two adds.
        repository.updateRecent("alpha", true, () -> refreshed[0]++);
        // The write is applied later on the main thread, not before the call returns.
        assertTrue(repository.getRecentChannels().isEmpty());
        // Idling runs the posted write and then its callback.
        shadowOf(Looper.getMainLooper()).idle();
        // Puts at least 5 ms between the two writes so that they do not share a time when ordered
        // newest first.
        Thread.sleep(5);
        repository.updateRecent("Charlie", true, () -> refreshed[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, refreshed[0]);
        List<String> recent = repository.getRecentChannels();
        assertEquals(List.of("Charlie", "alpha"), recent);
        // The resume_id category lists recents in the same newest-first order even with sort 1,
        // which would otherwise put alpha first.
        assertEquals(recent, names(repository.getChannels(category("resume_id", ""), "", false, 1)));
        // A new list each time, so callers can clear recents while looping over it.
        recent.clear();
        assertEquals(2, repository.getRecentChannels().size());
        // The names are saved for the next playlist load.
        assertEquals(List.of("Charlie", "alpha"),
                new AccountSettings(RuntimeEnvironment.getApplication()).getRecentChannelNames());

        // Passing false removes alpha from recents and leaves Charlie.
        repository.updateRecent("alpha", false, () -> refreshed[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Charlie"), repository.getRecentChannels());
    }

    @Test
    public void favouritesAndResumeByName() {
        // Marks every entry named Heat, both the movie and the series, as favourite; nothing shows
        // until the looper runs.
        repository.setFavorite("Heat", true, () -> { });
        assertTrue(repository.getFavoriteMovies().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Heat"), repository.getFavoriteMovies());
        assertEquals(List.of("Heat"), repository.getFavoriteSeries());

        // After the name come TMDB id 77, true, time 5000 and progress 40, which come back through
        // getTmdb_id, getTime and getPro below; the series call stores season 2 and episode 3.
        repository.updateMovieResume("Heat", "77", true, 5000L, 40, () -> { });
        repository.updateSeriesResume("Heat", true, 2, 3, () -> { });
        // One idle applies both queued resume writes.
        shadowOf(Looper.getMainLooper()).idle();
        MovieModel movie = repository.getMovieByName("Heat");
        assertEquals(5000L, movie.getTime());
        assertEquals(40, movie.getPro());
        assertEquals("77", movie.getTmdb_id());
        // Once a resume time is saved, the movie appears under resume_id.
        assertEquals(1, repository.findMovies(category("resume_id", ""), "", false, 0).size());
        SeriesModel series = repository.getSeries(category("resume_id", ""), "", false, 0).get(0);
        assertEquals(2, series.getSeason_pos());
        assertEquals(3, series.getEpisode_pos());
    }

    private static List<String> names(List<EPGChannel> channels) {
        List<String> names = new ArrayList<>();
        for (EPGChannel channel : channels) {
            names.add(channel.getName());
        }
        return names;
    }

    private static CategoryModel category(String id, String name) {
        return new CategoryModel(id, name);
    }

    /**
     * Builds an unmanaged channel whose archive value goes into tv_archive; a value of 0 keeps the
     * channel out of findChannels.
     */
    private static EPGChannel channel(String name, String categoryId, String categoryName, int archive) {
        EPGChannel channel = new EPGChannel();
        channel.name = name;
        channel.category_id = categoryId;
        channel.category_name = categoryName;
        channel.tv_archive = archive;
        return channel;
    }
}
