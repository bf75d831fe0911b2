package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanverex.player.models.CatchUpEpg;
import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.EPGChannel;
import com.lanverex.player.models.InfoSerie;
import com.lanverex.player.models.LoginModel;
import com.lanverex.player.models.MovieInfoResponse;
import com.lanverex.player.models.MovieModel;
import com.lanverex.player.models.SeriesModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubs.server.PortalServer;

/**
 * Every Xtream call the app makes, through ApiClient's service, against the stand-in portal on
 * loopback with the example catalogue; and the error paths (wrong password, server down).
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private static final String USER = "demo";
    private static final String PASS = "demo123";

    private PortalServer portal;
    private ApiService service;

    @Before
    public void startPortal() throws Exception {
        portal = PortalServer.start(new File("stubs/data/example.json"), 0);
        // No trailing slash, as the stored server URLs are.
        service = ApiClient.create(portal.url());
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void accountInfoIsActiveWithFutureExpiry() throws Exception {
        LoginModel info = await(service.fetchInfo(USER, PASS)).body().getUser_info();
        assertEquals("Active", info.getStatus());
        assertTrue(info.getExp_date() > System.currentTimeMillis() / 1000L);
        assertEquals("/player_api.php?username=demo&password=demo123", portal.requests.get(0));
    }

    @Test
    public void catalogueListsArrive() throws Exception {
        List<CategoryModel> live = await(service.getLiveCategories(USER, PASS)).body();
        assertEquals(2, live.size());
        assertEquals("Adult XXX", live.get(1).getName());
        assertEquals(2, await(service.getVodCategories(USER, PASS)).body().size());
        assertEquals("20", await(service.getSeriesCategories(USER, PASS)).body().get(0).getId());

        List<EPGChannel> channels = await(service.getLiveStreams(USER, PASS)).body();
        assertEquals(3, channels.size());
        assertEquals("101", channels.get(0).getStream_id());
        List<MovieModel> movies = await(service.getVodStreams(USER, PASS)).body();
        assertEquals("mkv", movies.get(1).getExtension());
        List<SeriesModel> series = await(service.getSeries(USER, PASS)).body();
        assertEquals("301", series.get(0).getSeries_id());
        assertTrue(portal.requests.contains("/player_api.php?action=get_series&username=demo&password=demo123"));
    }

    @Test
    public void movieAndSeriesDetails() throws Exception {
        MovieInfoResponse movie = await(service.getMovieInfo(USER, PASS, "203")).body();
        assertEquals("2020-02-21", movie.getInfo().getReleasedate());
        assertEquals("Two families meet at the wrong wedding.", movie.getInfo().getDescription());

        InfoSerie serie = await(service.getSeriesInfo(USER, PASS, "301")).body();
        assertEquals(2, serie.getSeasons().size());
        assertEquals("3022", serie.getEpisodes().getEpisodesBySaison(2).get(1).getId());
    }

    @Test
    public void catchUpTableMarksNowAndArchive() throws Exception {
        List<CatchUpEpg> listings = await(service.getCatchUpEpg(USER, PASS, "101")).body().getEpg_listings();
        long now = System.currentTimeMillis() / 1000L;
        // Seven programmes a day over five days (three back, today, one ahead).
        assertEquals(35, listings.size());
        int playing = 0;
        for (CatchUpEpg listing : listings) {
            if (listing.getNow_playing() == 1) {
                playing++;
                // The portal read the clock a moment before this test did.
                assertTrue(listing.getStart_timestamp() <= now && listing.getStop_timestamp() > now - 10);
            }
            if (listing.getHas_archive() == 1) {
                assertTrue(listing.getStop_timestamp() <= now && listing.getStart_timestamp() >= now - 3 * 86400L - 10);
            }
        }
        assertEquals(1, playing);
        String title = new String(Base64.getDecoder().decode(listings.get(1).getTitle()), StandardCharsets.UTF_8);
        assertEquals("Morning Briefing", title);

        // A channel without catch-up has no archived programme.
        for (CatchUpEpg listing : await(service.getCatchUpEpg(USER, PASS, "102")).body().getEpg_listings()) {
            assertEquals(0, listing.getHas_archive());
        }
    }

    @Test
    public void shortEpgStartsWithTheProgrammeOnNow() throws Exception {
        List<CatchUpEpg> listings = await(service.getShortEpg(USER, PASS, "101")).body().getEpg_listings();
        assertEquals(4, listings.size());
        assertEquals(1, listings.get(0).getNow_playing());
        assertTrue(listings.get(1).getStart_timestamp() == listings.get(0).getStop_timestamp());
    }

    @Test
    public void wrongPasswordGivesNoAccount() throws Exception {
        LoginModel info = await(service.fetchInfo(USER, "wrong")).body().getUser_info();
        assertFalse("Active".equalsIgnoreCase(info.getStatus()));
        assertEquals(null, info.getExp_date());
        // A list call answered with the refusal object fails to parse: onFailure.
        assertNotNull(failure(service.getLiveStreams(USER, "wrong")));
    }

    @Test
    public void serverDownFails() throws Exception {
        portal.stop();
        assertNotNull(failure(service.fetchInfo(USER, PASS)));
    }

    /** Enqueues the call as the app does and runs the main looper until the answer is delivered. */
    private static <T> Response<T> await(Call<T> call) throws Exception {
        Object result = deliver(call);
        if (result instanceof Throwable) {
            throw new AssertionError("call failed", (Throwable) result);
        }
        @SuppressWarnings("unchecked")
        Response<T> response = (Response<T>) result;
        return response;
    }

    private static Throwable failure(Call<?> call) throws Exception {
        Object result = deliver(call);
        return result instanceof Throwable ? (Throwable) result : null;
    }

    private static <T> Object deliver(Call<T> call) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                result.set(response);
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                result.set(t);
            }
        });
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer within 5 s", result.get());
        return result.get();
    }
}
