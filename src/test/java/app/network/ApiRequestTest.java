package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.internal.b_2;
import com.lanverex.player.models.AppInfoModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/**
 * The backend requests as the app sends them (ApiRequest, b_2 payloads) against the stand-in
 * backend on loopback: authenticate, playlist add, parental PIN, refused activation, and the error
 * path (backend down gives onResponse(null, tag)).
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private static final String MAC = "00:1A:79:12:34:56";
    private static final String PORTAL = "http://127.0.0.1:8090";

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(new File("stubs/data/example.json"), 0, PORTAL);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void authenticateGivesThePlaylistsButNoActivation() throws Exception {
        AppInfoModel appInfo = authenticate();
        assertEquals(2, appInfo.getResult().size());
        assertEquals(PORTAL + "/get.php?username=demo&password=demo123&output=ts&type=m3u_plus",
                appInfo.getResult().get(0).getUrl());
        assertEquals("0", appInfo.getResult().get(1).getIs_protected());
        assertEquals("482913", appInfo.getDevice_key());
        assertNotEquals(2, appInfo.getIs_trial());
        assertTrue(LocalDate.parse(appInfo.getExpiredDate()).isBefore(LocalDate.now()));
        assertEquals(0, appInfo.getParent_synced());
    }

    @Test
    public void addedPlaylistIsAnsweredAndListed() throws Exception {
        // The body AddPlaylistFragment builds: Android Base64 (with line breaks), filler of seed
        // characters at the split index, then split and seed as two digits each.
        JSONObject playlist = new JSONObject().put("mac_address", MAC.toLowerCase())
                .put("playlist_id", "").put("playlist_name", "Added")
                .put("playlist_url", PORTAL + "/m3u/demo.m3u");
        String encoded = new String(Base64.encode(playlist.toString().getBytes(StandardCharsets.UTF_8), 0)).trim();
        assertTrue(encoded.contains("\n"));
        String body = encoded.substring(0, 42) + b_2.z(19) + encoded.substring(42) + b_2.A(42) + b_2.A(19);

        JSONObject answer = post(b_2.D(body), "/api/playlists", 1000);
        assertEquals("3", answer.getString("id"));
        assertEquals("Added", answer.getString("name"));
        assertEquals("Added", authenticate().getResult().get(2).getName());
    }

    @Test
    public void parentPinIsStoredAndMarkedSynced() throws Exception {
        assertTrue(post(b_2.D(b_2.F(MAC.toLowerCase(), "4321")), "/api/parent-control/update", 3000).getBoolean("status"));
        assertEquals(1, authenticate().getParent_synced());
        // An id the backend does not know is refused.
        assertFalse(post(b_2.D(b_2.F("demo", "demo123")), "/api/parent-control/update", 3000).getBoolean("status"));
    }

    @Test
    public void activationIsRefused() throws Exception {
        assertFalse(post(b_2.D(b_2.F(MAC, "")), "/api/activate", 4000).getBoolean("status"));
    }

    @Test
    public void backendDownGivesNull() throws Exception {
        backend.stop();
        Object[] result = send(b_2.D(b_2.H(MAC, null, "482913")), "/api/authenticate", 1000);
        assertNull(result[0]);
        assertEquals(1000, result[1]);
    }

    private AppInfoModel authenticate() throws Exception {
        JSONObject answer = post(b_2.D(b_2.H(MAC, "1.0", "482913")), "/api/authenticate", 1000);
        return new Gson().fromJson(b_2.w(answer.getString("data")), AppInfoModel.class);
    }

    private JSONObject post(JSONObject body, String path, int tag) throws Exception {
        Object[] result = send(body, path, tag);
        assertEquals(tag, result[1]);
        return (JSONObject) result[0];
    }

    /** Sends as the app does (callback set after send), runs the main looper; {answer, tag}. */
    private Object[] send(JSONObject body, String path, int tag) throws Exception {
        AtomicReference<Object[]> result = new AtomicReference<>();
        ApiRequest request = new ApiRequest(RuntimeEnvironment.getApplication(), tag);
        request.send(body, backend.url() + path);
        request.callback = (response, responseTag) -> result.set(new Object[] {response, responseTag});
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer within 5 s", result.get() != null);
        return result.get();
    }
}
