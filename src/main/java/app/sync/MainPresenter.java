/*
 * Runs a playlist load as a chain of asynchronous steps, in a base class for screens. An Xtream
 * load saves the account, builds a service and moves a step counter from STEP_LOGIN to STEP_DONE.
 * On success each callback calls loadNextStep, on failure reload, which retries a step twice and
 * then skips it. An M3U load downloads and parses the list on a SyncTask and hands the items to
 * StreamCategorizer. Both paths end by clearing the global loadRunning flag and, unless the screen
 * was destroyed, calling onConnectionResult.
 */
package app.sync;

import android.net.Uri;
import android.os.Bundle;

import com.google.gson.internal.AppUtils;
import com.lanverex.player.apps.TivimateApp;
import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.EPGChannel;
import com.lanverex.player.models.LoginResponse;
import com.lanverex.player.models.MovieModel;
import com.lanverex.player.models.ResumeModel;
import com.lanverex.player.models.ResumeSeriesModel;
import com.lanverex.player.models.SeriesModel;
import com.lanverex.player.models.WordModels;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.data.AccountSettings;
import app.network.ApiClient;
import app.network.ApiService;
import app.streams.StreamItem;
import app.tasks.BackgroundTask;
import app.tasks.SyncTask;
import io.realm.Realm;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The playlist loader, the base of the screens that load a playlist (launcher, home, playlists,
 * settings). It copies a playlist into the store and the app's category lists, then calls
 * {@link #onConnectionResult(boolean)} on the main thread.
 * <ul>
 * <li>{@link #loginXtream}: an Xtream account URL (".../get.php?username=U&amp;password=P..."):
 * login, then live categories, live streams, VOD categories, VOD streams, series categories and
 * series, one step after another ({@link #loadNextStep()}), with the favourites, recents and
 * resume data put back on the new rows.</li>
 * <li>{@link #loginXtreamPath}: an Xtream account in path form (".../playlist/U/P..."): the same
 * steps.</li>
 * <li>{@link #loginUrl}: an M3U list: downloaded and parsed into {@link StreamItem}s, which
 * {@link StreamCategorizer} splits and {@link app.jobs.SyncRunnable} stores.</li>
 * </ul>
 */
public class MainPresenter extends BaseActivity {

    /**
     * The values give the load order, since loadNextStep adds one. Any value past STEP_SERIES
     * falls to runStep's default and finishes the load.
     */
    static final int STEP_LOGIN = 0;
    static final int STEP_LIVE_CATEGORIES = 1;
    static final int STEP_LIVE_STREAMS = 2;
    static final int STEP_VOD_CATEGORIES = 3;
    static final int STEP_VOD_STREAMS = 4;
    static final int STEP_SERIES_CATEGORIES = 5;
    static final int STEP_SERIES = 6;
    static final int STEP_DONE = 7;

    /** True while a playlist load runs, whichever screen started it. */
    public static boolean loadRunning;

    /** True while a load this screen started runs. */
    public boolean loading;
    /** Set when the screen opens another of the app's screens rather than leaving the app. */
    public boolean isInternalNavigation;
    /** Set once the screen is destroyed: the load still stores data but reports nothing. */
    public boolean stopped;
    /** Retries of the current step so far (two are allowed). */
    public int retryCount;
    /** The current step of an Xtream load. */
    public int step;
    /** Labels of the current language, for the loader's messages. */
    public WordModels labels = new WordModels();
    public AccountSettings preferences;
    public TivimateApp app;
    public Realm realm;
    /** The Xtream service of the playlist being loaded. */
    public ApiService api;
    /** The background task running now, if any. */
    public BackgroundTask currentTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // preferences, app and realm are set here, so no login method may run before onCreate.
        super.onCreate(savedInstanceState);
        preferences = new AccountSettings(this);
        app = (TivimateApp) getApplication();
        realm = Realm.getDefaultInstance();
    }

    @Override
    protected void onDestroy() {
        stopped = true;
        super.onDestroy();
    }

    /** Marks whether a playlist load runs. */
    public static void setLoading(boolean loading) {
        loadRunning = loading;
    }

    /** Loads an Xtream account given as ".../get.php?username=U&amp;password=P...". */
    public void loginXtream(String url, WordModels words) {
        Uri uri = Uri.parse(url.trim());
        startXtream(uri.getScheme() + "://" + uri.getAuthority(), uri.getQueryParameter("username"),
                uri.getQueryParameter("password"), words);
    }

    /** Loads an Xtream account given in path form, "http://host:port/playlist/USER/PASS[/...]". */
    public void loginXtreamPath(String url, WordModels words) {
        Uri uri = Uri.parse(url.trim());
        List<String> path = uri.getPathSegments();
        startXtream(uri.getScheme() + "://" + uri.getAuthority(), path.get(1), path.get(2), words);
    }

    /** Downloads an M3U list and stores its entries. */
    public void loginUrl(String url, WordModels words) {
        // begin runs first, so the flags and the playlist position are set before the task can
        // report back.
        begin(words);
        preferences.setM3u(true);
        SyncTask task = new SyncTask();
        currentTask = task;
        // The download and parse run on the task's thread.
        task.work = () -> parseM3u(url.trim());
        task.callback = new StreamCategorizer(this);
        task.start();
    }

    /**
     * Told when the load ends, on the main thread: true when the playlist is in the store and the
     * category lists, false when it could not be loaded. The screens override it.
     */
    public void onConnectionResult(boolean success) {
        // Only this method clears loading, so an override that does not call super leaves the flag
        // set.
        loading = false;
    }

    /**
     * Position of the playlist a load belongs to, under whose keys it stores and reads that
     * playlist's categories, favourites, recents and resume lists: the current playlist, unless
     * the screen loads another.
     */
    public int loadingPosition() {
        // Read once per load by begin, which copies it into preferences.playlistPosition.
        return AppUtils.getPlaylistPosition(this);
    }

    /** Runs the next step of an Xtream load, with fresh retries. */
    public void loadNextStep() {
        step++;
        // Resetting the count gives each step its own two retries.
        retryCount = 0;
        runStep();
    }

    /** Runs the current step again, up to two times; then goes on without it. */
    public void reload() {
        // A destroyed screen gets no retry, and the load stops at this step.
        if (stopped) {
            return;
        }
        // Example: a step that keeps failing runs three times, the first try plus retries 1 and 2.
        // Its third failure moves on to the next step.
        if (retryCount < 2) {
            retryCount++;
            runStep();
        } else {
            loadNextStep();
        }
    }

    /** Requests the categories of the presenter's current step (live, VOD or series). */
    public static void loadCategories(MainPresenter presenter) {
        String user = presenter.preferences.getUsername();
        String password = presenter.preferences.getPassword();
        Call<List<CategoryModel>> call;
        // The step picks both the kind stored in categoryType (0 live, 1 VOD, 2 series) and the
        // request. Any step other than the first two category steps falls to series.
        if (presenter.step == STEP_LIVE_CATEGORIES) {
            presenter.preferences.categoryType = 0;
            call = presenter.api.getLiveCategories(user, password);
        } else if (presenter.step == STEP_VOD_CATEGORIES) {
            presenter.preferences.categoryType = 1;
            call = presenter.api.getVodCategories(user, password);
        } else {
            presenter.preferences.categoryType = 2;
            call = presenter.api.getSeriesCategories(user, password);
        }
        // Asynchronous: the method returns before the categories arrive.
        call.enqueue(new CategoryCallback(presenter));
    }

    /** The live channels are stored: an M3U load ends here, an Xtream load goes on. */
    public void onChannelsLoaded(List channels) {
        // For an M3U load, all three kinds are already stored, so all three category lists are
        // refreshed and the load finishes. An Xtream load still has the VOD and series steps
        // ahead.
        if (preferences.isM3u()) {
            HiddenCategories.updateLive(preferences.getInvisibleLiveCategories(), this);
            HiddenCategories.updateVod(preferences.getInvisibleVodCategories(), this);
            HiddenCategories.updateSeries(preferences.getInvisibleSeriesCategories(), this);
            finishLoad();
        } else {
            loadNextStep();
        }
    }

    /** The movies are stored: the next step. */
    public void onMoviesLoaded(List movies) {
        loadNextStep();
    }

    /** The M3U list could not be downloaded or stored. */
    public void onChannelSyncError() {
        // The global flag is cleared even when the screen is gone, so another screen can start a
        // load.
        setLoading(false);
        if (!stopped) {
            onConnectionResult(false);
        }
    }

    /** Puts the saved favourite and recent channels back on freshly stored channels. */
    public static void putBackChannels(Realm realm, AccountSettings preferences, List<String> favoriteNames) {
        // One transaction per favourite name; an empty list writes nothing.
        for (String name : favoriteNames) {
            realm.executeTransaction(new FavoriteChannelOrSeriesTransaction(name, 0));
        }
        List<String> recent = preferences.getRecentChannelNames();
        // Recent times are one millisecond apart in list order, so the first name is the newest.
        // With recent names [A, B, C], A gets now, B now-1 and C now-2. Every stored channel with
        // a given name is marked, duplicates included.
        long now = System.currentTimeMillis();
        realm.executeTransaction(r -> {
            for (int i = 0; i < recent.size(); i++) {
                for (EPGChannel channel : r.where(EPGChannel.class).equalTo("name", recent.get(i)).findAll()) {
                    channel.is_recent = true;
                    channel.recent_time = now - i;
                }
            }
        });
    }

    /** Puts the saved favourite and resumed series back on freshly stored series. */
    public static void putBackSeries(Realm realm, AccountSettings preferences) {
        for (String name : preferences.getFavoriteSeries()) {
            realm.executeTransaction(new FavoriteSeriesTransaction(name, 0));
        }
        for (ResumeSeriesModel resume : preferences.getRecentSeries()) {
            realm.executeTransaction(new ResumeSeriesTransaction(resume, 0));
        }
    }

    private void begin(WordModels words) {
        labels = words;
        stopped = false;
        loading = true;
        retryCount = 0;
        // Fixed at the start, so every store of this load uses the same playlist's keys.
        preferences.playlistPosition = loadingPosition();
        setLoading(true);
    }

    private void startXtream(String server, String user, String password, WordModels words) {
        begin(words);
        // With this false, onChannelsLoaded goes on to the VOD steps instead of finishing.
        preferences.setM3u(false);
        // Saved before any request, because runStep reads the user and password back from
        // preferences rather than from these parameters.
        preferences.saveAccount(server, user, password);
        api = ApiClient.create(server);
        step = STEP_LOGIN;
        runStep();
    }

    private void runStep() {
        String user = preferences.getUsername();
        String password = preferences.getPassword();
        switch (step) {
            case STEP_LOGIN:
                // The login fails when the body, its user info or its status is missing or empty.
                // That failure goes to ResultHandler with kind 0, not to reload, so the login step
                // is never retried.
                api.fetchInfo(user, password).enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        LoginResponse body = response.body();
                        if (body == null || body.getUser_info() == null || body.getUser_info().getStatus() == null
                                || body.getUser_info().getStatus().isEmpty()) {
                            new ResultHandler(MainPresenter.this, 0).onError();
                            return;
                        }
                        preferences.setAccountInfo(body.getUser_info());
                        loadNextStep();
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        new ResultHandler(MainPresenter.this, 0).onError();
                    }
                });
                break;
            case STEP_LIVE_CATEGORIES:
            case STEP_VOD_CATEGORIES:
            case STEP_SERIES_CATEGORIES:
                loadCategories(this);
                break;
            case STEP_LIVE_STREAMS:
                // The visible live categories are rebuilt from the stored ones before the channels
                // are requested.
                HiddenCategories.updateLive(preferences.getInvisibleLiveCategories(), this);
                api.getLiveStreams(user, password).enqueue(new Callback<List<EPGChannel>>() {
                    @Override
                    public void onResponse(Call<List<EPGChannel>> call, Response<List<EPGChannel>> response) {
                        // Retrofit gives a null body for a non-2xx answer, so an HTTP error also
                        // retries the step.
                        if (response.body() == null) {
                            reload();
                            return;
                        }
                        // Storing and put-back run on the main thread before the stopped check, so
                        // a destroyed screen still has its channels stored.
                        realm.executeTransaction(new ReplaceChannelsOrMoviesTransaction(response, 0));
                        putBackChannels(realm, preferences, preferences.getFavoriteChannels());
                        if (!stopped) {
                            onChannelsLoaded(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<EPGChannel>> call, Throwable t) {
                        reload();
                    }
                });
                break;
            case STEP_VOD_STREAMS: {
                HiddenCategories.updateVod(preferences.getInvisibleVodCategories(), this);
                SyncTask task = new SyncTask();
                currentTask = task;
                // body() turns an HTTP error or empty answer into an IOException, so the task
                // fails instead of passing on a null list.
                task.work = () -> body(api.getVodStreams(user, password).execute());
                // The current movies and the saved favourite and recent movies are read now, on
                // this thread, before the task starts.
                task.callback = new ListSyncCallback(this, realm.where(MovieModel.class).findAll(),
                        preferences.getFavoriteMovies(), preferences.getRecentMovies());
                task.errorCallback = new ReloadCallback(this);
                task.start();
                break;
            }
            case STEP_SERIES: {
                HiddenCategories.updateSeries(preferences.getInvisibleSeriesCategories(), this);
                SyncTask task = new SyncTask();
                currentTask = task;
                task.work = () -> {
                    // The whole Response is returned; body() is called only so that a failed
                    // answer throws.
                    Response<List<SeriesModel>> response = api.getSeries(user, password).execute();
                    body(response);
                    return response;
                };
                task.callback = result -> {
                    // The result is cast back to Response for the series transaction. loadNextStep
                    // then reaches STEP_DONE, which finishes the load.
                    realm.executeTransaction(new ReplaceChannelsOrSeriesTransaction((Response) result, 1));
                    putBackSeries(realm, preferences);
                    if (!stopped) {
                        loadNextStep();
                    }
                };
                // Without series the playlist still counts as loaded.
                task.errorCallback = new ResultHandler(this, 1);
                task.start();
                break;
            }
            default:
                // STEP_DONE and any higher step end the load.
                finishLoad();
        }
    }

    /** Reports the load done. */
    private void finishLoad() {
        setLoading(false);
        if (!stopped) {
            onConnectionResult(true);
        }
    }

    /** The body of a successful answer; a failed or empty answer is an error. */
    private static <T> T body(Response<T> response) throws IOException {
        // Example: a 404 answer throws "HTTP 404", and a 200 answer with a null body throws "HTTP
        // 200".
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("HTTP " + response.code());
        }
        return response.body();
    }

    /**
     * Downloads an M3U list and reads its entries: each "#EXTINF:... tvg-logo=".." group-title="..",
     * Name" line and the URL line that follows it.
     */
    static List<StreamItem> parseM3u(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting gives up after 15 seconds, and each read waits up to 60 seconds for data.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(60000);
        List<StreamItem> items = new ArrayList<>();
        try {
            // Any status other than 200 throws. HttpURLConnection follows same-protocol redirects
            // itself, so only other redirects get here.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            StreamItem item = null;
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimmed first, so indented tags and URLs are still recognised.
                line = line.trim();
                if (line.startsWith("#EXTINF")) {
                    // A new #EXTINF replaces a pending one, so an #EXTINF without a URL line is
                    // dropped. Blank lines and other '#' lines between an #EXTINF and its URL are
                    // skipped.
                    item = extinf(line);
                } else if (item != null && !line.isEmpty() && !line.startsWith("#")) {
                    // An item counts only once it has its URL. Clearing it makes a second URL line
                    // with no #EXTINF of its own be ignored.
                    item.url = line;
                    items.add(item);
                    item = null;
                }
            }
        } finally {
            connection.disconnect();
        }
        return items;
    }

    /** The name, logo and group of an #EXTINF line; the name follows the first comma outside quotes. */
    private static StreamItem extinf(String line) {
        StreamItem item = new StreamItem();
        boolean quoted = false;
        int comma = -1;
        // The scan stops at the first comma outside double quotes, so the comma in group-title="A,
        // B" does not end the attributes.
        for (int i = 0; i < line.length() && comma < 0; i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                comma = i;
            }
        }
        String attributes = comma < 0 ? line : line.substring(0, comma);
        // Example: "#EXTINF:-1 tvg-logo="l.png" group-title="News",Channel One" gives name
        // "Channel One", logo "l.png" and group "News". With no such comma, the name is empty.
        item.name = comma < 0 ? "" : line.substring(comma + 1).trim();
        item.logo = attribute(attributes, "tvg-logo");
        item.group = attribute(attributes, "group-title");
        return item;
    }

    private static String attribute(String attributes, String key) {
        // A missing attribute, or one with no closing quote, gives "".
        int start = attributes.indexOf(key + "=\"");
        if (start < 0) {
            return "";
        }
        // Skips the key, the '=' and the opening quote; the 2 counts those last two characters.
        start += key.length() + 2;
        int end = attributes.indexOf('"', start);
        return end < 0 ? "" : attributes.substring(start, end);
    }
}
