/*
 * Static helpers used by the launcher and the players. Most of them read saved settings through
 * AccountSettings: the labels, the clock pattern and the playlist position. The others classify
 * playlist URLs, build stream URLs, and write and read the backend's payload format. encode and
 * decode work as a pair: encode inserts a run of letters into Base64 text at a random index and
 * appends that index and the run length as four digits, and decode reads those digits from the end
 * to cut the run back out. The only shared state is the one Random that encode draws from.
 */
package com.google.gson.internal;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanverex.player.models.LanguageModel;
import com.lanverex.player.models.WordModels;

import app.data.AccountSettings;
import app.utils.DeviceUtils;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * The app's static helpers (app code, not Gson's): labels, device kind, time pattern, the stored
 * playlist index, the playlist URL kind, sort labels, the Xtream stream URLs, and the payload
 * format of the app backend.
 *
 * <p>Backend payload format (a data format, not a secret; {@link #encode} and {@link #decode} are
 * inverses, and AddPlaylistFragment builds the same form by hand):
 * <ol>
 *   <li>the JSON text in UTF-8 is Base64-encoded (line breaks allowed, as Android's
 *       {@code Base64.DEFAULT} writes them);</li>
 *   <li>a filler of {@code seed} characters ({@link #filler}) is inserted at character index
 *       {@code split} (0 &le; split &le; 42, 0 &le; seed &lt; 20);</li>
 *   <li>{@code split} and then {@code seed} are appended as two digits each
 *       ({@link #twoDigits}).</li>
 * </ol>
 * The request body is {@code {"data": <that text>}} ({@link #requestBody}); the backend answers
 * the authenticate request with {@code {"data": <the AppInfoModel JSON in that form>}}.
 */
public final class AppUtils {

    /** The largest split index; AddPlaylistFragment caps its index at the same value. */
    public static final int MAX_SPLIT = 42;

    /** Seeds are below this value, so the filler is at most 19 characters long. */
    public static final int SEED_LIMIT = 20;

    /** Characters the filler is made of. */
    private static final String FILLER = "abcdefghijklmnopqrstuvwxyz";

    /** An Xtream playlist URL with the credentials in the path: {@code /playlist/USER/PASS/...}. */
    private static final Pattern PATH_CREDENTIALS =
            Pattern.compile("^https?://[^/?#]+/playlist/[^/?#]+/[^/?#]+(/.*)?$", Pattern.CASE_INSENSITIVE);

    /**
     * One generator serves every encode call; decode reads the chosen split and seed back from the
     * trailing digits, so any values within the bounds decode.
     */
    private static final Random RANDOM = new Random();

    /**
     * Private, so the class is only used through its static members.
     */
    private AppUtils() {
    }

    /**
     * The labels of the saved language: the language whose code is {@code getLanguage()} among
     * {@code getLanguages()}, or the default (English) labels when none matches.
     */
    public static WordModels getWords(Context context) {
        // Each call builds its own AccountSettings from the context; nothing is cached here.
        AccountSettings settings = new AccountSettings(context);
        String code = settings.getLanguage();
        List<LanguageModel> languages = settings.getLanguages();
        if (code != null && languages != null) {
            for (LanguageModel language : languages) {
                // The code match ignores case, so "EN" and "en" pick the same language; a match
                // without labels is skipped and the loop goes on, so a later entry with the same
                // code can still be returned.
                if (code.equalsIgnoreCase(language.getCode()) && language.getWords() != null) {
                    return language.getWords();
                }
            }
        }
        // Reached when no language is saved, the list is missing, or nothing matches.
        return new WordModels();
    }

    /** Whether the app runs on a TV: the one test DeviceUtils.isTv makes. */
    public static boolean isTv(Context context) {
        return DeviceUtils.isTv(context);
    }

    /** The clock pattern chosen in the settings ("time_format" 1 = 24 h, otherwise 12 h). */
    public static String getTimePattern(Context context) {
        return new AccountSettings(context).getTimeFormat() == 1 ? "HH:mm" : "hh:mm a";
    }

    /** Index of the playlist last opened ("playlist_position", 0 when none was saved). */
    public static int getPlaylistPosition(Context context) {
        return new AccountSettings(context).preferences.getInt("playlist_position", 0);
    }

    /**
     * Whether a playlist URL without a "username" query is an Xtream account given in path form,
     * {@code http://host:port/playlist/USER/PASS[/m3u_plus]}. Such a URL goes to the second loader,
     * which uses the Xtream API (M3U flag off) with the server, user and password read from the
     * URL; every other URL is downloaded as a plain M3U list.
     */
    public static boolean isPathPlaylistUrl(String url) {
        return url != null && PATH_CREDENTIALS.matcher(url.trim()).matches();
    }

    /** Labels of the VOD and series sort spinners; the index is the sort code. */
    public static List<String> getSortLabels(WordModels words) {
        List<String> labels = new ArrayList<>();
        // The order matters because the spinner position is read as the sort code: 0 default, 1 A
        // to Z, 2 Z to A.
        labels.add(words.getString_default());
        labels.add(words.getSort_a_z());
        labels.add(words.getSort_z_a());
        return labels;
    }

    /** Xtream movie stream URL: {@code server/movie/user/pass/id.ext}. */
    public static String movieUrl(String server, String username, String password, String streamId, String extension) {
        return server + "/movie/" + username + "/" + password + "/" + streamId + "." + extension;
    }

    /** Xtream series episode stream URL: {@code server/series/user/pass/id.ext}. */
    public static String episodeUrl(String server, String username, String password, String episodeId, String extension) {
        // Same layout as movieUrl, with "series" as the path segment and the episode id in place
        // of the stream id.
        return server + "/series/" + username + "/" + password + "/" + episodeId + "." + extension;
    }

    /** The request body for the backend: {@code {"data": payload}}. */
    public static JSONObject requestBody(String payload) {
        try {
            // The checked JSONException of put is wrapped in an unchecked exception, so callers
            // need no try block.
            return new JSONObject().put("data", payload);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parent-control payload: {@code {"device_id": id, "parent_pin": pin}}, encoded. */
    public static String parentPinPayload(String id, String pin) {
        JsonObject json = new JsonObject();
        json.addProperty("device_id", id);
        json.addProperty("parent_pin", pin);
        // The text goes through encode, so two calls with the same id and pin usually give
        // different strings.
        return encode(json.toString());
    }

    /**
     * The authenticate payload, encoded: {@code {"mac_address": deviceInfo, "app_info": appInfo,
     * "saved_value": savedValue}}; appInfo is written as Gson writes it (string, object or null).
     * The backend finds the device by mac_address.
     */
    public static String authenticatePayload(String deviceInfo, Object appInfo, String savedValue) {
        Gson gson = new Gson();
        JsonObject json = new JsonObject();
        json.addProperty("mac_address", deviceInfo);
        // toJsonTree builds the value first, so a String becomes a JSON string, a model object
        // becomes a nested object, and null is written as JSON null rather than the key being left
        // out.
        json.add("app_info", gson.toJsonTree(appInfo));
        json.addProperty("saved_value", savedValue);
        return encode(json.toString());
    }

    /**
     * Decodes a payload (the "data" of a backend answer or request) back to its JSON text.
     *
     * @throws IllegalArgumentException when the text is not in the payload format
     */
    public static String decode(String data) {
        // trim drops surrounding whitespace, including a trailing line break, so that the last
        // four characters are the split and seed digits.
        String text = data.trim();
        // Fewer than four characters cannot hold the two two-digit numbers.
        if (text.length() < 4) {
            throw new IllegalArgumentException("payload too short");
        }
        // parseInt throws NumberFormatException, which is an IllegalArgumentException, when the
        // trailer is not numeric. For "QUabcI=0203" the trailer gives split 2 and seed 3.
        int split = Integer.parseInt(text.substring(text.length() - 4, text.length() - 2));
        int seed = Integer.parseInt(text.substring(text.length() - 2));
        String body = text.substring(0, text.length() - 4);
        // Keeps both substrings in range, with the inserted letters ending inside the body; the 42
        // cap matches the one encode applies.
        if (split > MAX_SPLIT || split + seed > body.length()) {
            throw new IllegalArgumentException("bad split " + split + " or seed " + seed);
        }
        // filler(seed).length() is just seed, and the letters are never compared, so whatever
        // characters fill that slot are dropped; "QUabcI=" becomes "QUI=".
        String base64 = body.substring(0, split) + body.substring(split + filler(seed).length());
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
        // wrapped payloads still decode; bad padding raises IllegalArgumentException.
        return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    /** The filler for a seed: {@code seed} letters, a to z. */
    public static String filler(int seed) {
        // Letters cycle every 26, but seeds below SEED_LIMIT stop at 't'; seed 3 gives "abc" and
        // seed 0 inserts no characters.
        StringBuilder filler = new StringBuilder(seed);
        for (int i = 0; i < seed; i++) {
            filler.append(FILLER.charAt(i % FILLER.length()));
        }
        return filler.toString();
    }

    /** A number from 0 to 99 as two digits. */
    public static String twoDigits(int number) {
        // Locale.US keeps the digits ASCII on every device, as decode's parseInt expects; only 0
        // to 99 fit the two-character slot that decode reads.
        return String.format(Locale.US, "%02d", number);
    }

    /** Encodes JSON text in the payload format with a random split index and seed. */
    public static String encode(String json) {
        // The basic encoder writes no line breaks, and decode's MIME decoder accepts the text
        // either way.
        String base64 = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        // nextInt(length + 1) also allows the letters to go at the very end, and the cap keeps the
        // index within two digits; for a 400-character text about nine draws in ten are capped, so
        // 42 is by far the most common split.
        int split = Math.min(RANDOM.nextInt(base64.length() + 1), MAX_SPLIT);
        // 0 to 19, so at most 19 letters are inserted.
        int seed = RANDOM.nextInt(SEED_LIMIT);
        // For "AB" (Base64 "QUI="), split 2 and seed 3 give "QUabcI=0203", which decode turns back
        // into "AB".
        return base64.substring(0, split) + filler(seed) + base64.substring(split) + twoDigits(split) + twoDigits(seed);
    }
}
