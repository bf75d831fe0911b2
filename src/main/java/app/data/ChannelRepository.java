/*
 * Wraps one Realm instance in a lazily created singleton and builds every screen query through
 * query, which turns a category into a filter, and sorted, which adds the name order. List methods
 * return live RealmResults or new name lists; the writers run asynchronously on a background
 * Realm, match rows by name so every copy of a title changes, and call the ActionListener once the
 * commit succeeds. A Realm instance belongs to the thread that opened it, so the repository should
 * be used from the thread that first called getInstance.
 */
package app.data;

import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.EPGChannel;
import com.lanverex.player.models.EpisodeModel;
import com.lanverex.player.models.MovieModel;
import com.lanverex.player.models.SeriesModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * The queries and small writes the screens make on the default Realm: channels, movies and series
 * of a category (with search and sort), favourites, recents and resume data.
 * <p>
 * Categories: "all_id" lists every row, "fav_id" the favourites, "resume_id" the recent ones
 * (channels newest first); any other category matches its id, or its name for an M3U playlist.
 * Sort: 0 as served, 1 name A-Z, 2 name Z-A.
 */
public class ChannelRepository {

    /** Episodes of the series being shown, by season name (filled and read by the series screen). */
    public static HashMap<String, List<EpisodeModel>> seasonMap = new HashMap<>();

    /**
     * Shared by every caller and replaced only when its Realm has been closed.
     */
    private static ChannelRepository instance;

    /** The store every query reads. */
    public final Realm realm;

    private ChannelRepository(Realm realm) {
        this.realm = realm;
    }

    /** The repository over the current default Realm (a new one after Realm.init). */
    public static synchronized ChannelRepository getInstance() {
        // Once the held Realm is closed, every query on it would throw, so a closed instance is
        // swapped for one over a freshly opened default Realm.
        if (instance == null || instance.realm.isClosed()) {
            instance = new ChannelRepository(Realm.getDefaultInstance());
        }
        return instance;
    }

    /** Live channels of the category matching the search text, in the chosen order. */
    public RealmResults<EPGChannel> getChannels(CategoryModel category, String search, boolean isM3u, int sort) {
        RealmQuery<EPGChannel> query = query(EPGChannel.class, category, search, isM3u);
        // The resume category ignores the sort argument and always lists the most recently watched
        // channel first.
        if ("resume_id".equals(category.getId())) {
            return query.sort("recent_time", Sort.DESCENDING).findAll();
        }
        return sorted(query, sort).findAll();
    }

    /** Channels of the category that have catch-up (an archive), matching the search text. */
    public RealmResults<EPGChannel> findChannels(CategoryModel category, String search) {
        // Passes false for isM3u, so categories are always matched by category_id here, and only
        // rows whose tv_archive equals 1 are kept.
        return query(EPGChannel.class, category, search, false).equalTo("tv_archive", 1).findAll();
    }

    /** Movies of the category matching the search text, in the chosen order. */
    public RealmResults<MovieModel> findMovies(CategoryModel category, String search, boolean isM3u, int sort) {
        return sorted(query(MovieModel.class, category, search, isM3u), sort).findAll();
    }

    /** Series of the category matching the search text, in the chosen order. */
    public RealmResults<SeriesModel> getSeries(CategoryModel category, String search, boolean isM3u, int sort) {
        return sorted(query(SeriesModel.class, category, search, isM3u), sort).findAll();
    }

    /** The movie with this name, or null. */
    public MovieModel getMovieByName(String name) {
        // findFirst gives null when no movie has the name; when several do, the first in the
        // table's order is returned.
        return realm.where(MovieModel.class).equalTo("name", name).findFirst();
    }

    /** Names of the recent channels, newest first, in a new list the caller may change. */
    public List<String> getRecentChannels() {
        List<String> names = new ArrayList<>();
        // A channel listed under several categories has several rows with one name; the name is
        // kept once, at the place of its newest row.
        for (EPGChannel channel : realm.where(EPGChannel.class).equalTo("is_recent", true)
                .sort("recent_time", Sort.DESCENDING).findAll()) {
            if (!names.contains(channel.getName())) {
                names.add(channel.getName());
            }
        }
        return names;
    }

    /** Names of the favourite channels. */
    public List<String> getFavoriteChannels() {
        return names(realm.where(EPGChannel.class).equalTo("is_favorite", true).findAll());
    }

    /**
     * Marks the channels with this name recent (now) or not, later on the main thread; then saves
     * the recent names for the next load and tells the listener.
     */
    public void updateRecent(String name, boolean recent, ActionListener listener) {
        // Taken before the write is queued, so every matching row gets the same time, the moment
        // of the request.
        long now = System.currentTimeMillis();
        // The write runs on a background thread with its own Realm r; this.realm cannot be used
        // inside the lambda.
        realm.executeTransactionAsync(r -> {
            for (EPGChannel channel : r.where(EPGChannel.class).equalTo("name", name).findAll()) {
                channel.is_recent = recent;
                // Clearing the flag also resets the time to 0, so a cleared channel has no stale
                // time.
                channel.recent_time = recent ? now : 0L;
            }
        }, () -> {
            // The success block runs back on the calling thread after the commit, so
            // getRecentChannels already sees the new flags.
            new AccountSettings(Realm.getApplicationContext()).setRecentChannelNames(getRecentChannels());
            listener.onRefresh();
        });
    }

    /** Sets the favourite flag of the movies and series with this name, later; then tells the listener. */
    public void setFavorite(String name, boolean favorite, ActionListener listener) {
        // Matching by name in both tables means a movie and a series with the same name change
        // together.
        realm.executeTransactionAsync(r -> {
            for (MovieModel movie : r.where(MovieModel.class).equalTo("name", name).findAll()) {
                movie.setIs_favorite(favorite);
            }
            for (SeriesModel series : r.where(SeriesModel.class).equalTo("name", name).findAll()) {
                series.setIs_favorite(favorite);
            }
        }, listener::onRefresh);
    }

    /** Stores where the movie with this name was left (or clears it), later; then tells the listener. */
    public void updateMovieResume(String name, String tmdbId, boolean recent, long lastPosition, int progress,
            ActionListener listener) {
        // Every movie row with this name gets the same four values; the caller passes the clearing
        // values to reset resume data.
        realm.executeTransactionAsync(r -> {
            for (MovieModel movie : r.where(MovieModel.class).equalTo("name", name).findAll()) {
                movie.setIs_recent(recent);
                movie.setTime(lastPosition);
                movie.setPro(progress);
                movie.setTmdb_id(tmdbId);
            }
        }, listener::onRefresh);
    }

    /** Stores the season and episode reached in the series with this name, later; then tells the listener. */
    public void updateSeriesResume(String name, boolean recent, int seasonPosition, int episodePosition,
            ActionListener listener) {
        // Season and episode positions are stored as given, with no range check against the
        // series' seasons.
        realm.executeTransactionAsync(r -> {
            for (SeriesModel series : r.where(SeriesModel.class).equalTo("name", name).findAll()) {
                series.setIs_recent(recent);
                series.setSeason_pos(seasonPosition);
                series.setEpisode_pos(episodePosition);
            }
        }, listener::onRefresh);
    }

    /** Names of the favourite movies (saved with AccountSettings.setFavoriteMovies). */
    public List<String> getFavoriteMovies() {
        return names(realm.where(MovieModel.class).equalTo("is_favorite", true).findAll());
    }

    /** Names of the favourite series (saved with AccountSettings.setFavoriteSeries). */
    public List<String> getFavoriteSeries() {
        return names(realm.where(SeriesModel.class).equalTo("is_favorite", true).findAll());
    }

    /** The rows of the category (fixed or by id / M3U name) whose name contains the search text. */
    private <E extends RealmModel> RealmQuery<E> query(Class<E> clazz, CategoryModel category, String search,
            boolean isM3u) {
        // Built on this.realm, so the query belongs to the thread that owns the repository.
        RealmQuery<E> query = realm.where(clazz);
        // Switching on the id means a category with a null id throws NullPointerException.
        switch (category.getId()) {
            case "all_id":
                break;
            case "fav_id":
                query.equalTo("is_favorite", true);
                break;
            case "resume_id":
                query.equalTo("is_recent", true);
                break;
            default:
                // M3U categories are matched by name, others by id; for example a category named
                // "News" with id "7" matches category_name "News" when isM3u, else category_id
                // "7".
                if (isM3u) {
                    query.equalTo("category_name", category.getName());
                } else {
                    query.equalTo("category_id", category.getId());
                }
        }
        // A null or empty search adds no filter; otherwise a case-insensitive substring test, so
        // "news" matches "BBC News".
        if (search != null && !search.isEmpty()) {
            query.contains("name", search, Case.INSENSITIVE);
        }
        return query;
    }

    /**
     * Any sort other than 1 or 2, such as 0 or 5, leaves the rows in the order the query returns
     * them.
     */
    private static <E> RealmQuery<E> sorted(RealmQuery<E> query, int sort) {
        if (sort == 1) {
            query.sort("name", Sort.ASCENDING);
        } else if (sort == 2) {
            query.sort("name", Sort.DESCENDING);
        }
        return query;
    }

    /**
     * Keeps the first occurrence of each name, in row order; rows that are neither movies nor
     * series are cast to EPGChannel, so only these three types may be passed.
     */
    private static List<String> names(List<?> rows) {
        List<String> names = new ArrayList<>();
        for (Object row : rows) {
            String name = row instanceof MovieModel ? ((MovieModel) row).getName()
                    : row instanceof SeriesModel ? ((SeriesModel) row).getName() : ((EPGChannel) row).getName();
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }
}
