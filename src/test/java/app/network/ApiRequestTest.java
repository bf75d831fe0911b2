/*
 * Starts a backend server before each test and stops it after, then sends a request the way the
 * app does and waits on the main looper for the callback. backendDownGivesNull stops the server
 * first, so the request cannot connect and the callback must report a null answer with the
 * original tag.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.internal.AppUtils;

import java.io.File;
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
 * The error path of the backend requests as the app sends them (ApiRequest, AppUtils payloads): a
 * backend that is down gives onResponse(null, tag).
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
    public void backendDownGivesNull() throws Exception {
        backend.stop();
        // The tag 1000 given to ApiRequest must come back unchanged alongside the null answer.
        Object[] result = send(AppUtils.requestBody(AppUtils.authenticatePayload(MAC, null, "482913")), "/api/authenticate", 1000);
        assertNull(result[0]);
        assertEquals(1000, result[1]);
    }

    /** Sends as the app does (callback set after send), runs the main looper; {answer, tag}. */
    private Object[] send(JSONObject body, String path, int tag) throws Exception {
        // Carries the callback's {answer, tag} array out of the lambda; null means there is no
        // answer yet.
        AtomicReference<Object[]> result = new AtomicReference<>();
        ApiRequest request = new ApiRequest(RuntimeEnvironment.getApplication(), tag);
        request.send(body, backend.url() + path);
        // Setting the callback after send still catches the answer, because the answer is
        // delivered only when the main looper is idled below.
        request.callback = (response, responseTag) -> result.set(new Object[] {response, responseTag});
        // At most 500 rounds of 10 ms each, which is the 5 s named in the failure message.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer within 5 s", result.get() != null);
        return result.get();
    }
}
