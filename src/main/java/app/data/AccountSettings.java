/*
 * Keeps all settings in one private SharedPreferences file: simple options as typed values with
 * defaults, lists and model objects as JSON through the private read and write helpers and the
 * shared Gson. Per-playlist keys end in getKeySuffix, which uses playlistPosition when it is 0 or
 * more and otherwise the stored playlist_position. Setting playlistPosition therefore sends every
 * per-playlist read and write to that playlist. categoryType is the other shared state:
 * saveCategories writes to whichever list it names at call time. Every write uses apply, so later
 * reads see it at once while the disk write finishes in the background.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanverex.player.models.AppInfoModel;
import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.EpisodeModel;
import com.lanverex.player.models.LanguageModel;
import com.lanverex.player.models.LoginModel;
import com.lanverex.player.models.ResumeModel;
import com.lanverex.player.models.ResumeSeriesModel;
import com.lanverex.player.models.WordModels;

import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's settings and saved state, all in the SharedPreferences file "PREF": the device's
 * identity, the backend address, the current playlist's account, the user's options, and per
 * playlist (keys ending in {@link #getKeySuffix()}) its categories, hidden categories,
 * favourites, recents and resume lists. Lists and objects are kept as JSON.
 */
public class AccountSettings {

    /** The backend every device request goes to unless "backend_url" says otherwise. */
    public static final String DEFAULT_BACKEND_URL = "https://api.player.example";

    /** The settings file; screens also read and write some keys directly. */
    public SharedPreferences preferences;
    /**
     * Turns stored JSON strings back into lists and models, and models into JSON when they are
     * written.
     */
    public Gson gson = new Gson();
    /**
     * Which list {@link #saveCategories} writes: 0 live, 1 VOD, 2 series. The playlist loader sets
     * it before each category request, whose answer is saved through this one method.
     */
    public int categoryType;
    /**
     * Position of the playlist whose data these settings keep, or -1 for the current playlist. A
     * load sets it to the playlist it loads, which becomes current only once the load succeeds.
     */
    public int playlistPosition = -1;

    public AccountSettings(Context context) {
        // MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
    }

    /** Base URL of the app backend (authenticate, playlists, parental PIN), no trailing slash. */
    public String getBackendUrl() {
        // Read on every call, so a new backend_url applies to the next request.
        return preferences.getString("backend_url", DEFAULT_BACKEND_URL);
    }

    /** Makes sure the device's MAC address and device key exist before they are shown or sent. */
    public void loadAccount() {
        // Both getters create and store their value when it is missing, so after this call the
        // identity stays fixed for every later read.
        getMacAddress();
        getDeviceKey();
    }

    /**
     * The MAC address the backend knows the device by. Android does not give apps the hardware
     * address, so one locally administered address is made up on first use and kept.
     */
    public String getMacAddress() {
        String mac = preferences.getString("mac_address", null);
        // Generated only when nothing is stored; from then on the stored address is returned
        // unchanged until the preferences are cleared.
        if (mac == null) {
            byte[] bytes = new byte[6];
            new SecureRandom().nextBytes(bytes);
            // In the first byte, & 0xFC clears the two low bits and | 0x02 sets the second one,
            // marking the address as unicast and locally administered under IEEE 802. Example: a
            // random 0x57 becomes 0x54, then 0x56.
            bytes[0] = (byte) ((bytes[0] & 0xFC) | 0x02);
            StringBuilder text = new StringBuilder();
            for (byte b : bytes) {
                // & 0xFF turns the signed byte into 0 to 255 so it prints as exactly two hex
                // digits, for example -1 as ff; colons go only between bytes, giving 17
                // characters.
                text.append(text.length() == 0 ? "" : ":").append(String.format(Locale.ROOT, "%02x", b & 0xFF));
            }
            mac = text.toString();
            preferences.edit().putString("mac_address", mac).apply();
        }
        return mac;
    }

    /** The six-digit device key shown with the MAC address; made up on first use and kept. */
    public String getDeviceKey() {
        String key = preferences.getString("device_key", null);
        if (key == null) {
            // nextInt(1000000) yields 0 to 999999 and %06d pads with zeros, so the key is always
            // six digits; for example, 4821 becomes 004821.
            key = String.format(Locale.ROOT, "%06d", new SecureRandom().nextInt(1000000));
            preferences.edit().putString("device_key", key).apply();
        }
        return key;
    }

    /** The id the parental-PIN request names the device by: its MAC address. */
    public String getStoredId() {
        // Shares getMacAddress's value and its create-on-first-use behaviour.
        return getMacAddress();
    }

    /** The device's secret sent with the authenticate request: its device key. */
    public String getSavedValue() {
        // Shares getDeviceKey's value and its create-on-first-use behaviour.
        return getDeviceKey();
    }

    /** The app info the backend last sent, or null before the first answer. */
    public AppInfoModel getAppInfo() {
        // Null both when the key is missing and when its JSON decodes to null.
        return read("app_info", AppInfoModel.class, null);
    }

    public void saveAppInfo(AppInfoModel appInfo) {
        write("app_info", appInfo);
    }

    /** Marks the device activated after a successful activation reply. */
    public void setActivated(boolean activated) {
        preferences.edit().putBoolean("is_activated", activated).apply();
    }

    /** Saves the Xtream account the current playlist logs in with. */
    public void saveAccount(String serverUrl, String username, String password) {
        // One edit holds all three values, so they are applied together.
        preferences.edit().putString("server_url", serverUrl).putString("username", username)
                .putString("password", password).apply();
    }

    /** The Xtream server as "http://host:port", without a trailing slash. */
    public String getServerUrl() {
        // The empty string until saveAccount has stored one; the same holds for the username and
        // password below.
        return preferences.getString("server_url", "");
    }

    public String getUsername() {
        return preferences.getString("username", "");
    }

    public String getPassword() {
        return preferences.getString("password", "");
    }

    /** The Xtream account state from the last login, or null. */
    public LoginModel getAccountInfo() {
        // Null until setAccountInfo has stored a value.
        return read("user_info", LoginModel.class, null);
    }

    public void setAccountInfo(LoginModel userInfo) {
        write("user_info", userInfo);
    }

    /** True when the current playlist is an M3U list (streams by URL, categories by name). */
    public boolean isM3u() {
        return preferences.getBoolean("is_m3u", false);
    }

    public void setM3u(boolean m3u) {
        preferences.edit().putBoolean("is_m3u", m3u).apply();
    }

    /** The parental PIN; "0000" until changed. */
    public String getParentPassword() {
        return preferences.getString("parent_password", "0000");
    }

    public void setParentPassword(String password) {
        preferences.edit().putString("parent_password", password).apply();
    }

    /** Code of the interface language; "en" by default. */
    public String getLanguage() {
        return preferences.getString("language", "en");
    }

    public void setLanguage(String code) {
        preferences.edit().putString("language", code).apply();
    }

    /** The languages the backend offers; English (the built-in texts) when it offers none. */
    public List<LanguageModel> getLanguages() {
        AppInfoModel appInfo = getAppInfo();
        // Falls back when there is no app info, no language list or an empty one; each fallback
        // call builds a new list holding English with an empty WordModels.
        if (appInfo != null && appInfo.getLanguages() != null && !appInfo.getLanguages().isEmpty()) {
            return appInfo.getLanguages();
        }
        List<LanguageModel> english = new ArrayList<>();
        english.add(new LanguageModel("en", "English", new WordModels()));
        return english;
    }

    /** Position of the live category last watched. */
    public int getLastCategory() {
        // Kept per playlist through the suffix, so each playlist remembers its own last category;
        // the last channel below works the same way.
        return preferences.getInt("last_category" + getKeySuffix(), 0);
    }

    public void setLastCategory(int position) {
        preferences.edit().putInt("last_category" + getKeySuffix(), position).apply();
    }

    /** Position of the channel last watched in that category. */
    public int getLastChannel() {
        return preferences.getInt("last_channel" + getKeySuffix(), 0);
    }

    public void setLastChannel(int position) {
        preferences.edit().putInt("last_channel" + getKeySuffix(), position).apply();
    }

    /** Live channel order: 0 as served, 1 A-Z, 2 Z-A ("live_order"). */
    public int getChannelSort() {
        return preferences.getInt("live_order", 0);
    }

    /** Live stream container, "ts" or "m3u8" ("live_stream_format"). */
    public String getStreamFormat() {
        return preferences.getString("live_stream_format", "ts");
    }

    /** Player: 0 built-in, 1 VLC, 2 MX Player ("external_player"). */
    public int getPlayerChoice() {
        return preferences.getInt("external_player", 0);
    }

    /** Clock format: 0 12-hour, 1 24-hour ("time_format"). */
    public int getTimeFormat() {
        return preferences.getInt("time_format", 0);
    }

    /**
     * Days a loaded playlist stays fresh ("update_period"): 0 reloads every time, 1 every day, 2
     * every two days.
     */
    public int getAutoUpdatePeriod() {
        return preferences.getInt("update_period", 0);
    }

    /** When the playlist was last loaded, in seconds since 1970; 0 forces the next load. */
    public long getLastUpdateTime() {
        return preferences.getLong("last_update_time", 0L);
    }

    public void setLastUpdateTime(long seconds) {
        preferences.edit().putLong("last_update_time", seconds).apply();
    }

    /** Subtitle text colour, "#AARRGGBB" ("subtitle_color"). */
    public String getSubtitleTextColor() {
        return preferences.getString("subtitle_color", "#FFFFFFFF");
    }

    /** Subtitle background colour, "#AARRGGBB" ("subtitle_bg_color"). */
    public String getSubtitleBackgroundColor() {
        return preferences.getString("subtitle_bg_color", "#00000000");
    }

    /** Subtitle text size (points). */
    public int getSubtitleSize() {
        return preferences.getInt("subtitle_size", 16);
    }

    public void setSubtitleSize(int size) {
        preferences.edit().putInt("subtitle_size", size).apply();
    }

    /** Whether text tracks are shown; on unless "subtitle_enabled" is false. */
    public boolean isSubtitleEnabled() {
        return preferences.getBoolean("subtitle_enabled", true);
    }

    /** The user agent of stream requests: the platform's HTTP agent unless "user_agent" is set. */
    public String getUserAgent() {
        // The empty string is used only when no user_agent is stored and the http.agent property
        // is not set.
        return preferences.getString("user_agent", System.getProperty("http.agent", ""));
    }

    /** Ends the keys of per-playlist data: "_" and the position of this playlist. */
    public String getKeySuffix() {
        // Example: playlistPosition 2 gives "_2" whatever is stored; with -1 and playlist_position
        // 5 stored it gives "_5", and with nothing stored "_0". It is worked out on every call, so
        // a change to either value moves all per-playlist keys at once.
        return "_" + (playlistPosition >= 0 ? playlistPosition : preferences.getInt("playlist_position", 0));
    }

    /** Ids of the live categories the user hid. */
    public List<String> getInvisibleLiveCategories() {
        return readStrings("invisible_live_categories" + getKeySuffix());
    }

    /** Ids of the VOD categories the user hid. */
    public List<String> getInvisibleVodCategories() {
        return readStrings("invisible_vod_categories" + getKeySuffix());
    }

    /** Ids of the series categories the user hid. */
    public List<String> getInvisibleSeriesCategories() {
        return readStrings("invisible_series_categories" + getKeySuffix());
    }

    /** The live categories of the last load, the three fixed entries first. */
    public List<CategoryModel> getLiveCategories() {
        // Follows getKeySuffix, so while playlistPosition names a playlist being loaded, this
        // reads that playlist's list rather than the current one's.
        return readCategories(0);
    }

    /** The VOD categories of the last load, the three fixed entries first. */
    public List<CategoryModel> getVodCategories() {
        return readCategories(1);
    }

    /** The series categories of the last load, the three fixed entries first. */
    public List<CategoryModel> getSeriesCategories() {
        return readCategories(2);
    }

    /** Saves the categories as the list {@link #categoryType} names. */
    public void saveCategories(List<CategoryModel> categories) {
        // Depends on categoryType at the moment of the call, so it must name the right list before
        // each save; for example, categoryType 1 with suffix "_0" writes vod_categories_0.
        write(categoryKey(categoryType), categories);
    }

    /** Names of the favourite live channels, put back on the channels after each load. */
    public List<String> getFavoriteChannels() {
        return readStrings("favorite_channels" + getKeySuffix());
    }

    public void setFavoriteChannels(List<String> names) {
        // Stored as a JSON array; a null list is written as JSON null and reads back as an empty
        // list.
        write("favorite_channels" + getKeySuffix(), names);
    }

    /** Names of the recent live channels, newest first, put back after each load. */
    public List<String> getRecentChannelNames() {
        return readStrings("recent_channels" + getKeySuffix());
    }

    public void setRecentChannelNames(List<String> names) {
        write("recent_channels" + getKeySuffix(), names);
    }

    /** Names of the favourite movies, put back after each load. */
    public List<String> getFavoriteMovies() {
        return readStrings("favorite_movies" + getKeySuffix());
    }

    public void setFavoriteMovies(List<String> names) {
        write("favorite_movies" + getKeySuffix(), names);
    }

    /** Names of the favourite series, put back after each load. */
    public List<String> getFavoriteSeries() {
        return readStrings("favorite_series" + getKeySuffix());
    }

    public void setFavoriteSeries(List<String> names) {
        write("favorite_series" + getKeySuffix(), names);
    }

    /** Movies started and not finished, with where they were left. */
    public List<ResumeModel> getRecentMovies() {
        // The anonymous TypeToken subclass keeps the element type List<ResumeModel>, which Gson
        // needs to build ResumeModel objects rather than generic maps.
        return read("resume_movies" + getKeySuffix(), new TypeToken<List<ResumeModel>>() { }.getType(), new ArrayList<>());
    }

    public void saveResumeMovies(List<ResumeModel> movies) {
        write("resume_movies" + getKeySuffix(), movies);
    }

    /** Series started, with the season and episode reached. */
    public List<ResumeSeriesModel> getRecentSeries() {
        return read("resume_series" + getKeySuffix(), new TypeToken<List<ResumeSeriesModel>>() { }.getType(), new ArrayList<>());
    }

    public void saveResumeSeries(List<ResumeSeriesModel> series) {
        write("resume_series" + getKeySuffix(), series);
    }

    /** Episodes started, with where they were left (written by the series player). */
    public List<ResumeModel> getEpisodeResumeModels() {
        return read("episode_resume_model" + getKeySuffix(), new TypeToken<List<ResumeModel>>() { }.getType(), new ArrayList<>());
    }

    /** The episodes of the season being played, handed from the series screen to its player. */
    public List<EpisodeModel> getEpisodes() {
        // This key has no playlist suffix, so one hand-off list is shared whatever playlist is
        // active, and each setEpisodes replaces it.
        return read("episodes", new TypeToken<List<EpisodeModel>>() { }.getType(), new ArrayList<>());
    }

    public void setEpisodes(List<EpisodeModel> episodes) {
        write("episodes", episodes);
    }

    private List<CategoryModel> readCategories(int type) {
        return read(categoryKey(type), new TypeToken<List<CategoryModel>>() { }.getType(), new ArrayList<>());
    }

    private String categoryKey(int type) {
        // 0 and 1 select live and VOD; every other value, not only 2, selects the series list.
        return (type == 0 ? "live_categories" : type == 1 ? "vod_categories" : "series_categories") + getKeySuffix();
    }

    private List<String> readStrings(String key) {
        // Each call parses the stored JSON anew, or makes a new empty list, so edits to the result
        // are kept only once they are passed to a setter.
        return read(key, new TypeToken<List<String>>() { }.getType(), new ArrayList<>());
    }

    /** The JSON value under the key as the type, or the fallback when there is none. */
    private <T> T read(String key, Type type, T fallback) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return fallback;
        }
        // Malformed JSON makes Gson throw JsonSyntaxException, which this method lets through to
        // the caller.
        T value = gson.fromJson(json, type);
        // Gson gives null for JSON null, and the fallback replaces it, so the list getters never
        // return null.
        return value == null ? fallback : value;
    }

    private void write(String key, Object value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after sees the new JSON.
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }
}
