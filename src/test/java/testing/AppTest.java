/*
 * Sets up each Robolectric screen test with two loopback servers started from one data file, the
 * backend given the portal's URL and the app's PREF preferences pointing at the backend. Teardown
 * runs in reverse: screens recorded in the static opened list are destroyed, the main looper is
 * idled, then the servers stop. A test typically calls storeAppInfo, then loadPlaylist, then open,
 * and waits on asynchronous results with waitUntil, which drives the main looper because network
 * answers arrive on other threads. The at proxy and playing helper let a test fake a player's
 * position and read the URL it was given.
 */
package testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.data.AccountSettings;
import app.sync.BaseSettingsActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;
import com.google.gson.internal.AppUtils;
import com.lanverex.player.models.AppInfoModel;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.BackendServer;
import stubs.server.PortalServer;

/**
 * Base of the screen tests: the stand-in portal and backend of stubs/ on loopback serving
 * stubs/data/example.json, the app's backend setting pointed at them and the device given the
 * example device's MAC address and key (as the start host does). Tests begin behind the licence
 * check: {@link #storeAppInfo()} stores the backend's app info as the launcher would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The example Xtream account's playlist URL, without the portal address. */
    public static final String XTREAM = "/get.php?username=demo&password=demo123&output=ts&type=m3u_plus";
    /**
     * The example M3U playlist's path on the portal; loadPlaylist treats it as M3U because it has
     * no "username".
     */
    public static final String M3U = "/m3u/demo.m3u";

    /** The screens a test opened, closed after it so that their players are released in it. */
    public static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Fresh for each test, set in startServers.
     */
    public PortalServer portal;
    public BackendServer backend;
    public AccountSettings settings;

    /** A loading screen that records the loader's result (the screens' own loader base). */
    public static class Loader extends BaseSettingsActivity {
        /**
         * Null until the loader reports; loadPlaylist polls for a non-null value.
         */
        public Boolean result;

        @Override
        public void onConnectionResult(boolean success) {
            // The base's handling still runs first; result is recorded only after it returns.
            super.onConnectionResult(success);
            result = success;
        }
    }

    @Before
    public void startServers() throws Exception {
        File data = new File("stubs/data/example.json");
        portal = PortalServer.start(data, 0);
        // The portal is started first because the backend is given its URL.
        backend = BackendServer.start(data, 0, portal.url());
        // commit writes synchronously, so the values are in place before anything below reads the
        // preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREF", 0).edit()
                .putString("backend_url", backend.url())
                .putString("mac_address", "00:1a:79:12:34:56")
                .putString("device_key", "482913")
                .commit();
        settings = new AccountSettings(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServers() {
        // Each screen is closed here so its player is released within this test; a screen that
        // already finished makes the controller throw, which is ignored.
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // The screen finished itself during the test.
            }
        }
        opened.clear();
        // Lets work posted while the screens were destroyed run before the servers go away.
        idle(100);
        portal.stop();
        backend.stop();
    }

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // Up to 500 rounds of 20 ms looper time plus a 10 ms real sleep: about 10 s of looper time
        // and 5 s of real sleeping before the test fails.
        for (int i = 0; i < 500; i++) {
            // The looper is advanced before each check so callbacks that other threads queued have
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and falls through to the failure.
                break;
            }
        }
        fail("condition not reached");
    }

    /** Lets posted work and short timers run. */
    public static void idle(long millis) {
        // Advances the main looper's clock by millis and runs what falls due; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Asks the backend for this device's app info as the launcher does and stores it, with the
     * playlist URLs it lists.
     */
    public AppInfoModel storeAppInfo() throws Exception {
        HttpURLConnection connection =
                (HttpURLConnection) new URL(backend.url() + "/api/authenticate").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // Sends the same MAC address and key that startServers stored for the device.
        String body = AppUtils.requestBody(AppUtils.authenticatePayload("00:1a:79:12:34:56", null, "482913")).toString();
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The reply's data field is passed through AppUtils.decode and the result read as
        // AppInfoModel JSON.
        AppInfoModel info = new Gson().fromJson(
                AppUtils.decode(new JSONObject(answer).getString("data")), AppInfoModel.class);
        // Stored both in the settings and in DeviceUtils, so code reading either one finds it.
        settings.saveAppInfo(info);
        app.utils.DeviceUtils.setAppInfo(info);
        return info;
    }

    /** Loads a playlist of the portal (XTREAM or M3U) through the app's loaders and waits. */
    public void loadPlaylist(String path) {
        // This loader is not added to opened, so stopServers does not close it.
        Loader loader = Robolectric.buildActivity(Loader.class).setup().get();
        String url = portal.url() + path;
        // The Xtream path is recognised by its username parameter; anything else goes through the
        // plain URL login.
        if (url.contains("username")) {
            loader.preferences.setM3u(false);
            loader.loginXtream(url, AppUtils.getWords(loader));
        } else {
            loader.preferences.setM3u(true);
            loader.loginUrl(url, AppUtils.getWords(loader));
        }
        // Fails the test at the waitUntil limit if the loader never reports.
        waitUntil(() -> loader.result != null);
        if (!loader.result) {
            fail("playlist did not load: " + url);
        }
    }

    /** The URL the app gave the player. */
    public static String playing(Player player) {
        // Throws NullPointerException when the player has no current item or the item has no local
        // configuration.
        return player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /** The player as if it stood at position of duration (ExoPlayer decodes nothing here). */
    public static ExoPlayer at(ExoPlayer real, long position, long duration) {
        // A dynamic proxy over the ExoPlayer interface: only getCurrentPosition and getDuration
        // answer with the given numbers, and every other call goes to the real player, so
        // at(player, 30000, 60000) reports half played.
        return (ExoPlayer) Proxy.newProxyInstance(ExoPlayer.class.getClassLoader(), new Class<?>[] {ExoPlayer.class},
                (proxy, method, args) -> method.getName().equals("getCurrentPosition") ? position
                        : method.getName().equals("getDuration") ? duration : method.invoke(real, args));
    }

    /** Starts an activity of the app as the system would, with its intent. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible; the controller is recorded so
        // stopServers closes the screen.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Lets work the screen posted while starting run before the test uses it.
        idle(100);
        return controller.get();
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        // Each call removes the intent it returns, so a second call gives the one started after
        // it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
