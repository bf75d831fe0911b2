/*
 * Tests for the series player reach the screen the way a user does: the player helper loads a
 * playlist, clicks the first episode row on the series info screen, then opens the activity from
 * the intent that click started. Each test then drives buttons, a listener, the seek bar or the
 * lifecycle. It checks the URL playing, the controls, and the episode resume entries read back
 * from settings. resumes idles before every read, so that saves posted to the main looper have
 * landed.
 */
package com.lanverex.player.activities;

import static com.lanverex.player.activities.LiveActivityTest.row;
import static com.lanverex.player.activities.MovieActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import app.ui.fragments.YesNoDialogFragment;
import app.ui.fragments.PlaybackErrorDialogFragment;
import app.ui.fragments.PlayerChooserFragment;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.lanverex.player.models.ResumeModel;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import testing.AppTest;

/** The series player, and the episode resume rules. */
public class SeriesPlayerActivityTest extends AppTest {

    /** The player opened by a click on the first episode of season 1 on the info screen. */
    private SeriesPlayerActivity player(String playlist, Intent info) throws Exception {
        // App info and the playlist must be in place before the info screen is built, and the row
        // click must come before nextStarted so that there is a started intent to open.
        storeAppInfo();
        loadPlaylist(playlist);
        row(SeriesActivityTest.info(info).episodeList, 0).performClick();
        return open(SeriesPlayerActivity.class, nextStarted());
    }

    /**
     * For example, id "3011" gives portal.url() + "/series/demo/demo123/3011.mp4", the URL the
     * player is expected to load.
     */
    private String episodeUrl(String id) {
        return portal.url() + "/series/demo/demo123/" + id + ".mp4";
    }

    private List<ResumeModel> resumes() {
        // The 50 ms idle lets resume writes queued on the main looper finish first; each call
        // idles again, so repeated reads in one test stay current.
        idle(50);
        return settings.getEpisodeResumeModels();
    }

    /** The episode URL, next and previous, the end playing on, the episode list, the resolution. */
    @Test
    public void playsEpisodesInOrderAndSetsResolution() throws Exception {
        SeriesPlayerActivity screen = player(XTREAM, new Intent().putExtra("series_id", "301"));
        // The first episode, 3011, plays as soon as the screen opens, with its season name shown
        // and the controls up.
        assertEquals(episodeUrl("3011"), playing(screen.player));
        assertEquals("Season 1", screen.seasonNameText.getText().toString());
        assertEquals(View.VISIBLE, screen.controlLayout.getVisibility());

        screen.nextButton.performClick();
        assertEquals(episodeUrl("3012"), playing(screen.player));
        assertEquals("Coastline S01E02 - Storm", screen.nameText.getText().toString());
        // A second Next on the last of the two episodes still plays 3012, so the index stops at
        // the end instead of wrapping.
        screen.nextButton.performClick();
        assertEquals(episodeUrl("3012"), playing(screen.player));
        screen.previousButton.performClick();
        assertEquals(episodeUrl("3011"), playing(screen.player));
        // A fresh listener receiving STATE_ENDED plays the following episode and moves the
        // adapter's selection to index 1.
        screen.new PlayerListener().onPlaybackStateChanged(Player.STATE_ENDED);
        assertEquals(episodeUrl("3012"), playing(screen.player));
        assertEquals(1, screen.episodeAdapter.selectedIndex);

        assertEquals(2, screen.episodeAdapter.getItemCount());
        // Clicking row 0 of the two-episode list jumps back to the first episode and resets
        // episodeIndex to 0.
        row(screen.episodeList, 0).performClick();
        assertEquals(0, screen.episodeIndex);
        assertEquals(episodeUrl("3011"), playing(screen.player));

        screen.resolutionButton.performClick();
        PlayerChooserFragment chooser = shown(screen, "fragment_resolution_change");
        // Resolution row 2 sets resolutionIndex and the view's resize mode to 2, and the frame's
        // private videoAspectRatio becomes 16/9, about 1.778.
        row(chooser.recyclerView, 2).performClick();
        assertEquals(2, screen.resolutionIndex);
        assertEquals(2, screen.playerView.getResizeMode());
        assertEquals(16f / 9, (float) ReflectionHelpers.getField(screen.aspectRatioFrame, "videoAspectRatio"), 0.001);
    }

    /** Exit saves the point, the next start offers it; the controls hide; the error dialog's Play next (M3U episodes from the repository). */
    @Test
    public void resumesSavedPointAndErrorDialogPlaysNext() throws Exception {
        // Here the series is found by its name instead of a series_id extra.
        SeriesPlayerActivity screen = player(M3U, new Intent().putExtra("name", "Coastline"));
        assertEquals(episodeUrl("3011"), playing(screen.player));
        // at() puts the player at 600000 of 2700000 ms; 600000 / 2700000 is about 0.222, which the
        // saved entry reports as pro 22.
        screen.player = at(screen.player, 600000, 2700000);
        screen.backButton.performClick();
        YesNoDialogFragment exit = shown(screen, "fragment_exit");
        exit.okButton.performClick();
        // The saved name is the series name, season name and episode name run together with no
        // separator.
        assertEquals("CoastlineSeason 1Coastline S01 E01", resumes().get(0).getName());
        assertEquals(22, resumes().get(0).getPro());

        Intent intent = new Intent().putExtra("series_name", "Coastline").putExtra("season_name", "Season 1");
        SeriesPlayerActivity again = open(SeriesPlayerActivity.class, intent);
        // With a saved point for this episode, the reopened screen holds no player until the
        // resume dialog is answered.
        assertNull(again.player);
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(View.VISIBLE, again.controlLayout.getVisibility());
        // After 11000 ms of idle the controls shown by DPAD_CENTER are hidden again, so their hide
        // delay is no longer than that.
        idle(11000);
        assertEquals(View.GONE, again.controlLayout.getVisibility());
        YesNoDialogFragment resume = shown(again, "fragment_resume");
        resume.okButton.performClick();
        assertEquals(600000, again.player.getCurrentPosition());

        // With retryCount at 4, an error with code 2001 shows the error dialog, whose Play next
        // starts episode 3012.
        again.retryCount = 4;
        again.new PlayerListener().onPlayerError(new PlaybackException("x", null, 2001));
        PlaybackErrorDialogFragment error = shown(again, "fragment_error");
        error.playNextButton.performClick();
        assertEquals(episodeUrl("3012"), playing(again.player));
    }

    /** The poll goes on after a touch seek and ends with the player; back from Home plays on where it stood. */
    @Test
    public void pollAndPlaybackLastAcrossSeekAndStop() throws Exception {
        SeriesPlayerActivity screen = player(XTREAM, new Intent().putExtra("series_id", "301"));
        screen.player = at(screen.player, 600000, 2700000);
        // Ending a touch seek posts the progress poll on the screen's handler.
        screen.onStopTrackingTouch(screen.seekBar);
        assertTrue(screen.handler.hasCallbacks(screen.progressRunnable));

        ActivityController<?> controller = opened.get(opened.size() - 1);
        // Stopping the screen releases the player; 3000 ms later no poll is pending, so the poll
        // ends with the player.
        controller.pause().stop();
        assertNull(screen.player);
        idle(3000);
        assertFalse(screen.handler.hasCallbacks(screen.progressRunnable));
        // Restart and resume rebuild the player on the same episode at the 600000 ms it had
        // reached before the stop.
        controller.restart().resume();
        assertEquals(episodeUrl("3011"), playing(screen.player));
        assertEquals(600000, screen.player.getCurrentPosition());
    }

    /** Release replaces the episode's entry, kept only past 2 minutes and more than 10 s before the end. */
    @Test
    public void releaseReplacesEntryWithinThresholds() throws Exception {
        SeriesPlayerActivity screen = player(XTREAM, new Intent().putExtra("series_id", "301"));
        // Each case is {position, duration, expected entry count}: 120000 sits on the 2 minute
        // line and is dropped while 120001 is kept; 990000 of 1000000 is exactly 10 s before the
        // end and dropped while 989999 is kept; the repeated 300000 after a drop shows an entry
        // can come back.
        long[][] cases = {{300000, 1000000, 1}, {120001, 1000000, 1}, {989999, 1000000, 1}, {120000, 1000000, 0},
            {300000, 1000000, 1}, {990000, 1000000, 0}};
        for (long[] c : cases) {
            // Every round restarts the same episode, and the count never goes above 1, so a
            // release replaces this episode's entry rather than adding another.
            screen.startPlayer(screen.episodeUrl, 0);
            screen.player = at(screen.player, c[0], c[1]);
            screen.releasePlayer();
            List<ResumeModel> saved = resumes();
            assertEquals(c[2], saved.size());
            if (c[2] == 1) {
                // The kept entry stores the exact position the player stood at when released.
                assertEquals(c[0], saved.get(0).getLast_position());
            }
        }
    }
}
