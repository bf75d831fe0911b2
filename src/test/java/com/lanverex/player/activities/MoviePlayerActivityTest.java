/*
 * Checks how the movie player starts, saves and offers resume positions, retries after errors, and
 * hands playback to an external player app instead. Setup loads the Xtream playlist and builds the
 * expected stream URL. Tests swap screen.player through the at helper to fake a position and a
 * duration, then call the activity's release or listener methods directly. Saved positions are
 * read back from the recent movies list after idling.
 */
package com.lanverex.player.activities;

import static com.lanverex.player.activities.LiveActivityTest.row;
import static com.lanverex.player.activities.MovieActivityTest.confirm;
import static com.lanverex.player.activities.MovieActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import app.ui.fragments.YesNoDialogFragment;
import app.ui.fragments.PlaybackErrorDialogFragment;
import app.ui.fragments.PlayerChooserFragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.lanverex.player.models.ResumeModel;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import testing.AppTest;

/** The movie player and the external players, and the resume and retry rules. */
public class MoviePlayerActivityTest extends AppTest {

    private static final String VLC_STORE = "https://play.google.com/store/apps/details?id=org.videolan.vlc&hl=en_US";

    private String url;

    @Before
    public void loadMovies() throws Exception {
        storeAppInfo();
        loadPlaylist(XTREAM);
        // The expected URL for stream 201 is the portal base, the movie path segments, the id and
        // the mp4 extension.
        url = portal.url() + "/movie/demo/demo123/201.mp4";
    }

    /** The info screen of Harbour Chase as the browser opens it. */
    private static MovieInfoActivity info() {
        return open(MovieInfoActivity.class, new Intent().putExtra("name", "Harbour Chase")
                .putExtra("stream_id", "201").putExtra("category_name", "Action"));
    }

    private List<ResumeModel> resumes() {
        // Idles first so the save has landed before the list is read.
        idle(50);
        return settings.getRecentMovies();
    }

    private static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        // The package is registered with the shadow package manager, so the app's installed check
        // finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** Play gives the player the movie URL; exit saves the position, the next start offers it; the aspect ratio. */
    @Test
    public void playsSavesAndResumesPositionAndSetsAspectRatio() {
        info().playLayout.performClick();
        Intent intent = nextStarted();
        MoviePlayerActivity screen = open(MoviePlayerActivity.class, intent);
        assertEquals(url, playing(screen.player));
        // The faked player stands at 600000 ms of 6120000 ms, which is 9.8 %; the test expects pro
        // to be saved as 9.
        screen.player = at(screen.player, 600000, 6120000);
        screen.backButton.performClick();
        // Back asks through the exit dialog; OK finishes the activity and saves the position.
        YesNoDialogFragment exit = shown(screen, "fragment_exit");
        exit.okButton.performClick();
        assertTrue(screen.isFinishing());
        ResumeModel saved = resumes().get(0);
        assertEquals("Harbour Chase", saved.getName());
        assertEquals(600000, saved.getLast_position());
        assertEquals(9, saved.pro);

        MoviePlayerActivity again = open(MoviePlayerActivity.class, intent);
        // With a saved position, the second start waits on the resume dialog and creates no
        // player.
        assertNull(again.player);
        YesNoDialogFragment resume = shown(again, "fragment_resume");
        resume.okButton.performClick();
        assertEquals(url, playing(again.player));
        // OK creates the player at the saved 600000 ms.
        assertEquals(600000, again.player.getCurrentPosition());
        assertEquals(View.VISIBLE, again.controlsLayout.getVisibility());
        // The controls show on start and are hidden once 11 s have passed.
        idle(11000);
        assertEquals(View.GONE, again.controlsLayout.getVisibility());

        again.resolutionButton.performClick();
        PlayerChooserFragment chooser = shown(again, "fragment_resolution_change");
        // Row 2 of the chooser sets aspect index 2, resize mode 2 and a 16:9 ratio on the layout.
        row(chooser.recyclerView, 2).performClick();
        assertEquals(2, again.aspectRatioIndex);
        assertEquals(2, again.playerView.getResizeMode());
        assertEquals(16f / 9, (float) ReflectionHelpers.getField(again.aspectRatioLayout, "videoAspectRatio"), 0.001);
    }

    /** VLC or MX chosen: the install prompt and store page while absent, then the player app gets the URL. */
    @Test
    public void externalPlayersOrInstallPrompt() {
        MovieInfoActivity info = info();
        // Option 1 with its app missing: the alert's OK opens that app's store page.
        settings.preferences.edit().putInt("external_player", 1).commit();
        info.playLayout.performClick();
        confirm();
        assertEquals(VLC_STORE, nextStarted().getDataString());
        // Once the app is installed, the intent targets its package with the movie URL and the
        // title extra.
        install("org.videolan.vlc");
        info.playLayout.performClick();
        Intent vlc = nextStarted();
        assertEquals("org.videolan.vlc", vlc.getPackage());
        assertEquals(url, vlc.getDataString());
        assertEquals("Harbour Chase", vlc.getStringExtra("title"));

        // Option 2 works the same with the second package, and its intent also carries the
        // application/x-mpegURL type.
        settings.preferences.edit().putInt("external_player", 2).commit();
        info.playLayout.performClick();
        confirm();
        assertEquals("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad", nextStarted().getDataString());
        install("com.mxtech.videoplayer.ad");
        info.playLayout.performClick();
        Intent mx = nextStarted();
        assertEquals("com.mxtech.videoplayer.ad", mx.getPackage());
        assertEquals(url, mx.getDataString());
        assertEquals("application/x-mpegURL", mx.getType());
    }

    /** Release keeps a position past 2 minutes and more than 10 s before the end; else the movie leaves the list. */
    @Test
    public void releaseKeepsOnlyPositionsBetweenTheThresholds() {
        MoviePlayerActivity screen = open(MoviePlayerActivity.class, new Intent().putExtra("name", "Harbour Chase").putExtra("stream_id", "201"));
        // Each row is position, duration and expected saved entries. 120001 is kept but 120000 is
        // not, so the position must exceed 2 minutes. 989999 of 1000000 leaves 10001 ms and is
        // kept, 990000 leaves exactly 10000 and is dropped, and an unset duration drops the entry.
        long[][] cases = {{120001, 1000000, 1}, {120000, 1000000, 0}, {989999, 1000000, 1}, {990000, 1000000, 0},
            {300000, C.TIME_UNSET, 0}};
        for (long[] c : cases) {
            // A new player is started each round because the previous releasePlayer ended it.
            screen.playVideo(url, 0);
            screen.player = at(screen.player, c[0], c[1]);
            screen.releasePlayer();
            List<ResumeModel> saved = resumes();
            assertEquals(c[2], saved.size());
            if (c[2] == 1) {
                assertEquals(c[0], saved.get(0).getLast_position());
            }
        }
    }

    /** Errors replay at the same point four times, then the position is saved and the error dialog exits. */
    @Test
    public void retriesFourTimesThenErrorDialogExits() {
        MoviePlayerActivity screen = open(MoviePlayerActivity.class, new Intent().putExtra("name", "Harbour Chase").putExtra("stream_id", "201"));
        // PlayerListener is an inner class, so it is created on this activity to drive its
        // callbacks directly.
        MoviePlayerActivity.PlayerListener listener = screen.new PlayerListener();
        PlaybackException error = new PlaybackException("x", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED);
        // Each of four errors raises retryCount and replays the same URL at the faked position,
        // for example 150000 ms on the third.
        for (int i = 1; i <= 4; i++) {
            screen.player = at(screen.player, 50000L * i, 6120000);
            listener.onPlayerError(error);
            assertEquals(i, screen.retryCount);
            assertEquals(50000L * i, screen.player.getCurrentPosition());
            assertEquals(url, playing(screen.player));
        }
        // Reaching READY resets the retry counter to 0.
        listener.onPlaybackStateChanged(Player.STATE_READY);
        assertEquals(0, screen.retryCount);

        // A fifth error after four retries releases the player, saves 300000 ms and shows the
        // error dialog, whose exit button finishes the activity.
        screen.retryCount = 4;
        screen.player = at(screen.player, 300000, 6120000);
        listener.onPlayerError(error);
        assertNull(screen.player);
        assertEquals(300000, resumes().get(0).getLast_position());
        PlaybackErrorDialogFragment dialog = shown(screen, "fragment_error");
        assertEquals("Playback error", dialog.titleText.getText().toString());
        dialog.exitButton.performClick();
        assertTrue(screen.isFinishing());
    }
}
