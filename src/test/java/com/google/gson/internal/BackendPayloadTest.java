/*
 * Calls AppUtils's static helpers directly and checks four things. These are the encode and decode
 * round trip and refusals, the fields of the payload builders, which playlist URLs count as path
 * form, and how getWords picks labels from the saved app info and language.
 */
package com.google.gson.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanverex.player.models.AppInfoModel;
import com.lanverex.player.models.LanguageModel;
import com.lanverex.player.models.WordModels;

import app.data.AccountSettings;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules of AppUtils: the backend payload format both ways, the payload contents, the playlist URL
 * kind and the language lookup.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendPayloadTest {

    @Test
    public void encodeAndDecodeAreInverses() {
        // The non-ASCII name checks that the round trip keeps characters beyond ASCII intact.
        String json = "{\"mac_address\":\"00:1a:79:12:34:56\",\"name\":\"Ünïcode list\"}";
        // encode runs 200 times on the same input, and every result must stay within the bounds
        // and decode back exactly.
        for (int i = 0; i < 200; i++) {
            String payload = AppUtils.encode(json);
            // The payload ends in four digits, read as split (the first two) and seed (the last
            // two); for example, a suffix of 1507 gives split 15 and seed 7, which is within the
            // bounds below.
            int split = Integer.parseInt(payload.substring(payload.length() - 4, payload.length() - 2));
            int seed = Integer.parseInt(payload.substring(payload.length() - 2));
            assertTrue(split <= 42 && seed < 20);
            assertEquals(json, AppUtils.decode(payload));
        }
    }

    @Test
    public void decodeRefusesAShortPayloadOrABadSplit() {
        String base64 = Base64.getEncoder().encodeToString("{\"a\":1}".getBytes(StandardCharsets.UTF_8));
        assertThrows(IllegalArgumentException.class, () -> AppUtils.decode("abc"));
        // A suffix of 4300 gives split 43, one above the 42 that every encoded payload keeps to,
        // so decode throws; abc is too short to hold the four digits.
        assertThrows(IllegalArgumentException.class, () -> AppUtils.decode(base64 + "4300"));
    }

    @Test
    public void payloadsCarryTheirFields() throws Exception {
        JsonObject pin = JsonParser.parseString(AppUtils.decode(AppUtils.parentPinPayload("00:1a:79:12:34:56", "1234"))).getAsJsonObject();
        assertEquals("00:1a:79:12:34:56", pin.get("device_id").getAsString());
        assertEquals("1234", pin.get("parent_pin").getAsString());
        JsonObject auth = JsonParser.parseString(AppUtils.decode(AppUtils.authenticatePayload("mac", "1.0", "482913"))).getAsJsonObject();
        assertEquals("mac", auth.get("mac_address").getAsString());
        assertEquals("482913", auth.get("saved_value").getAsString());
        // requestBody places the given string under the key data.
        assertEquals("x", AppUtils.requestBody("x").getString("data"));
    }

    @Test
    public void secondLoaderTakesXtreamPathUrlsOnly() {
        // Only the /playlist/user/pass/type path shape counts; a file named playlist.m3u does not.
        assertTrue(AppUtils.isPathPlaylistUrl("http://host:8080/playlist/user/pass/m3u_plus"));
        assertFalse(AppUtils.isPathPlaylistUrl("http://host:8080/m3u/demo.m3u"));
        assertFalse(AppUtils.isPathPlaylistUrl("http://host:8080/lists/playlist.m3u"));
    }

    @Test
    public void labelsFollowTheSavedLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        AccountSettings settings = new AccountSettings(context);
        WordModels german = new WordModels();
        german.movies = "Filme";
        AppInfoModel appInfo = new AppInfoModel();
        appInfo.languages.add(new LanguageModel("de", "Deutsch", german));
        settings.saveAppInfo(appInfo);
        // Before any language is saved, getWords gives the default WordModels text.
        assertEquals(new WordModels().movies, AppUtils.getWords(context).getMovies());
        settings.setLanguage("de");
        assertEquals("Filme", AppUtils.getWords(context).getMovies());
        // A language with no entry in the app info falls back to the defaults.
        settings.setLanguage("fr");
        assertEquals(new WordModels().movies, AppUtils.getWords(context).getMovies());
    }
}
