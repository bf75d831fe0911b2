/*
 * Turns the presenter's three M3U stream lists into store rows and saved category lists in one
 * background call. Live and movie items become channels and movies, numbered from 1 in list order.
 * Series items are grouped into series with episodes by the name parsed from an "S01E02"-style
 * title. Categories are saved first, then each kind is written in its own Realm transaction. Then
 * saved favourites, recents and resume data are put back by name, the load time is recorded, and
 * all items are returned.
 */
package app.jobs;

import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.EPGChannel;
import com.lanverex.player.models.EpisodeInfoModel;
import com.lanverex.player.models.EpisodeModel;
import com.lanverex.player.models.MovieModel;
import com.lanverex.player.models.ResumeModel;
import com.lanverex.player.models.SeriesModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.data.AccountSettings;
import app.events.ListUpdateAction;
import app.streams.StreamItem;
import app.sync.FavoriteMovieTransaction;
import app.sync.MainPresenter;
import app.sync.ResumeMovieTransaction;
import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Stores the entries of a downloaded M3U list (the app's liveStreams, movieStreams and
 * seriesStreams, as StreamCategorizer split them): live channels, movies, series with their
 * episodes, and the categories made from the group titles. It puts the favourites, recents and
 * resume data back, records the load time, and returns all the entries (run by a SyncTask off the
 * main thread).
 */
public final class SyncRunnable implements Callable<Object> {

    /** "Name S01E02", "Name - s1 e2", ...: the series name, season and episode numbers. */
    private static final Pattern EPISODE = Pattern.compile("^(.*?)[\\s._-]*[Ss](\\d{1,3})[\\s._-]*[Ee](\\d{1,4}).*$");

    public final MainPresenter owner;
    /** The channels stored before this sync; they are replaced. */
    public final RealmResults<EPGChannel> stored;
    /** Names of the favourite channels to put back. */
    public final List<String> names;
    /** What to store: 2, the whole list (live, movies and series), is the mode the loader uses. */
    public final int mode;

    public SyncRunnable(MainPresenter owner, RealmResults<EPGChannel> stored, List<String> names, int mode) {
        this.owner = owner;
        this.stored = stored;
        this.names = names;
        this.mode = mode;
    }

    @Override
    public Object call() {
        // The inputs are read from the presenter when call runs, not when the runnable is built.
        Realm realm = owner.realm;
        AccountSettings preferences = owner.preferences;
        List<StreamItem> live = owner.app.liveStreams;
        List<StreamItem> movieItems = owner.app.movieStreams;
        List<StreamItem> seriesItems = owner.app.seriesStreams;

        List<EPGChannel> channels = new ArrayList<>();
        // Numbers come from the output size, so the first channel gets num 1 and stream_id "1".
        // The ids restart at 1 on every sync and depend only on list position.
        for (StreamItem item : live) {
            EPGChannel channel = new EPGChannel();
            channel.num = channels.size() + 1;
            channel.stream_id = String.valueOf(channel.num);
            channel.name = item.name;
            channel.stream_icon = item.logo;
            // The group title serves as both category id and name. This matches saveCategories,
            // which makes each group a category with that same id.
            channel.category_id = item.group;
            channel.category_name = item.group;
            channel.url = item.url;
            channels.add(channel);
        }
        List<MovieModel> movies = new ArrayList<>();
        for (StreamItem item : movieItems) {
            MovieModel movie = new MovieModel();
            movie.num = movies.size() + 1;
            movie.stream_id = String.valueOf(movie.num);
            movie.name = item.name;
            movie.stream_icon = item.logo;
            movie.category_id = item.group;
            movie.category_name = item.group;
            movie.extension = extension(item.url);
            movie.url = item.url;
            movies.add(movie);
        }
        Map<String, SeriesModel> series = new LinkedHashMap<>();
        Map<String, Integer> episodeCounts = new HashMap<>();
        List<EpisodeModel> episodes = new ArrayList<>();
        for (StreamItem item : seriesItems) {
            // Example: "Show S01E02" gives name "Show", season 1, episode 2. "S01E02" alone leaves
            // an empty name, so it counts as unnumbered and its whole title becomes the series
            // name.
            Matcher matcher = EPISODE.matcher(item.name);
            boolean numbered = matcher.matches() && !matcher.group(1).trim().isEmpty();
            String seriesName = numbered ? matcher.group(1).trim() : item.name;
            // The LinkedHashMap is keyed by the exact name, so series numbers follow the order in
            // which each series first appears. Names that differ only in case or spacing make
            // separate series.
            SeriesModel show = series.get(seriesName);
            if (show == null) {
                show = new SeriesModel();
                show.num = series.size() + 1;
                show.series_id = String.valueOf(show.num);
                show.name = seriesName;
                show.stream_icon = item.logo;
                show.category_id = item.group;
                show.category_name = item.group;
                series.put(seriesName, show);
            }
            EpisodeModel episode = new EpisodeModel();
            // Episode ids run across all series: the third series item in the list gets id "3"
            // whatever series it belongs to.
            episode.id = String.valueOf(episodes.size() + 1);
            episode.title = item.name;
            episode.season = numbered ? Integer.parseInt(matcher.group(2)) : 1;
            // Counts every item of the series, numbered or not. An unnumbered item takes this
            // running count as its episode number, so three unnumbered "Show" items get 1, 2 and
            // 3, all in season 1.
            int count = episodeCounts.merge(seriesName, 1, Integer::sum);
            episode.episode_num = String.valueOf(numbered ? Integer.parseInt(matcher.group(3)) : count);
            episode.container_extension = extension(item.url);
            episode.url = item.url;
            episode.series_name = seriesName;
            // Built from the parsed number, so "S01" and "S1" both give "Season 1".
            episode.season_name = "Season " + episode.season;
            episode.category_name = item.group;
            episode.info = new EpisodeInfoModel();
            episode.info.movie_image = item.logo;
            episodes.add(episode);
        }

        // Categories are saved before any rows are written. Each call sets its own type, so the
        // three type arguments must stay as they are.
        saveCategories(preferences, 0, live);
        saveCategories(preferences, 1, movieItems);
        saveCategories(preferences, 2, seriesItems);

        // Deleting the old channels and inserting the new ones in one transaction means no other
        // transaction sees both sets at once, or neither.
        realm.executeTransaction(r -> {
            stored.deleteAllFromRealm();
            r.insert(channels);
        });
        realm.executeTransaction(new ListUpdateAction(movies, 1));
        realm.executeTransaction(new ListUpdateAction(new ArrayList<>(series.values()), 2));
        realm.executeTransaction(new ListUpdateAction(episodes, 3));

        // Put-back looks rows up by name, so it must run after all rows are stored.
        MainPresenter.putBackChannels(realm, preferences, names);
        for (String name : preferences.getFavoriteMovies()) {
            realm.executeTransaction(new FavoriteMovieTransaction(name, 0));
        }
        for (ResumeModel resume : preferences.getRecentMovies()) {
            realm.executeTransaction(new ResumeMovieTransaction(resume, 0));
        }
        MainPresenter.putBackSeries(realm, preferences);
        // Recorded in seconds since the epoch, not milliseconds.
        preferences.setLastUpdateTime(System.currentTimeMillis() / 1000);

        // A new list of live, then movies, then series items in their original order. Changing it
        // leaves the app's lists untouched.
        List<StreamItem> all = new ArrayList<>(live);
        all.addAll(movieItems);
        all.addAll(seriesItems);
        return all;
    }

    /**
     * Saves the categories of one kind (0 live, 1 VOD, 2 series): the three fixed entries, then
     * one per group title in the order the list first names it (id and name are the title).
     */
    private void saveCategories(AccountSettings preferences, int type, List<StreamItem> items) {
        // The three fixed entries always sit at positions 0 to 2. HiddenCategories depends on
        // this: it always keeps those positions and leaves them out of the adult check.
        List<CategoryModel> categories = new ArrayList<>();
        categories.add(new CategoryModel("resume_id", owner.labels.getResume_to_watch()));
        categories.add(new CategoryModel("all_id", owner.labels.getAll()));
        categories.add(new CategoryModel("fav_id", owner.labels.getFavorite()));
        Set<String> groups = new LinkedHashSet<>();
        for (StreamItem item : items) {
            // Items with an empty group get no category. The LinkedHashSet drops repeats but keeps
            // first-seen order, so groups News, Sport, News give categories News then Sport.
            if (!item.group.isEmpty()) {
                groups.add(item.group);
            }
        }
        for (String group : groups) {
            categories.add(new CategoryModel(group, group));
        }
        // Set on the shared settings object right before the save, as MainPresenter.loadCategories
        // does before a category request.
        preferences.categoryType = type;
        preferences.saveCategories(categories);
    }

    /** The file extension of the URL's last path segment ("mp4"), or "" when it has none. */
    private static String extension(String url) {
        String path = url.replaceAll("[?#].*$", "");
        String last = path.substring(path.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        return dot < 0 ? "" : last.substring(dot + 1);
    }
}
