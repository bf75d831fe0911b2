/*
 * Drives the live TV screen over an Xtream playlist loaded in the setup method, checking the
 * category and channel grids, the URL the player is on, the EPG panel, favourites and recent
 * channels, the PIN locks, zapping and full screen, and the retry count on player errors. Category
 * positions used throughout are 0 recent, 1 All, 2 favourites, 3 News and 4 the adult category.
 * liveUrl builds a channel's stream URL, so comparing it with playing(player) shows which stream
 * id is playing. STARTS and TITLES follow the short EPG the portal serves, and the expected now
 * and next titles are worked out from the local clock.
 */
package com.lanverex.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.ChannelRepository;
import app.ui.fragments.LockFragment;

import com.fire.tv.player.R;
import com.google.android.exoplayer2.PlaybackException;

import java.time.LocalTime;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testing.AppTest;

/** The live TV screen, and the rules its player and guide rest on. */
@Config(qualifiers = "television")
public class LiveActivityTest extends AppTest {

    /**
     * STARTS and TITLES are matched by index: each title runs from its start to the next one, and
     * the last runs past midnight, so the next after the last wraps to index 0.
     */
    private static final String[] STARTS = {"00:00", "06:00", "09:00", "12:00", "15:00", "18:00", "20:00"};
    private static final String[] TITLES = {"Night Headlines", "Morning Briefing", "Market Watch",
            "Midday News", "Interview Hour", "Evening News", "Documentary"};

    private LiveActivity live;

    @Before
    public void openLive() throws Exception {
        // The playlist is stored before the screen opens, so the grids are filled at creation.
        storeAppInfo();
        loadPlaylist(XTREAM);
        live = open(LiveActivity.class, new Intent());
    }

    /** The view of a list row, laid out. */
    static View row(RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView bind the position, since
        // findViewHolderForAdapterPosition returns null for an unbound one.
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String liveUrl(int id) {
        // For example, id 101 gives the portal base followed by "/live/demo/demo123/101.ts".
        return portal.url() + "/live/demo/demo123/" + id + ".ts";
    }

    /** Categories and channels shown, the chosen channel played, the EPG now and next. */
    @Test
    public void showsCategoriesChannelsPlaysChosenAndShowsEpg() {
        // The five categories are recent, All, favourites, News with two channels, and the adult
        // one.
        assertEquals(5, live.categoryAdapter.getItemCount());
        assertEquals("News", text(row(live.categoryGrid, 3), R.id.txt_name));
        assertEquals("(2)", text(row(live.categoryGrid, 3), R.id.txt_count));
        assertEquals("World Report", text(row(live.channelGrid, 1), R.id.txt_name));
        // Channel 101 plays as soon as the screen opens.
        assertEquals(liveUrl(101), playing(live.player));

        int now = 0;
        // Moves forward while the next start is not after now, so at 10:30 it stops at index 2
        // ("Market Watch", next "Midday News"); exactly at 12:00 it reaches index 3, and at 21:00
        // it reaches 6, whose next wraps to "Night Headlines".
        while (now + 1 < STARTS.length && !LocalTime.parse(STARTS[now + 1]).isAfter(LocalTime.now())) {
            now++;
        }
        // The EPG is fetched for the playing channel after the screen opens, so the panel is
        // polled until it is filled.
        waitUntil(() -> live.currentProgramText.length() > 0);
        assertTrue(portal.requests.stream().anyMatch(r -> r.contains("get_short_epg") && r.contains("stream_id=101")));
        assertEquals(TITLES[now], live.currentProgramText.getText().toString());
        assertEquals(TITLES[(now + 1) % TITLES.length], live.nextProgramText.getText().toString());

        row(live.categoryGrid, 3).performClick();
        assertEquals(2, live.channelAdapter.getItemCount());
        // Row 1 of News is stream 102, which is "World Report".
        row(live.channelGrid, 1).performClick();
        assertEquals(liveUrl(102), playing(live.player));
        assertEquals("World Report", live.currentChannel.getName());
    }

    /** The channel search by name and the category search by name. */
    @Test
    public void searchesChannelsAndCategories() {
        // "repo" matches "World Report" with a capital R, so the name search ignores case and
        // matches part of the name.
        live.searchEdit.setText("repo");
        assertEquals(1, live.channelAdapter.getItemCount());
        assertEquals("World Report", text(row(live.channelGrid, 0), R.id.txt_name));

        // "adu" finds "Adult XXX" by the same case-insensitive part match on category names.
        live.categorySearchEdit.setText("adu");
        assertEquals(1, live.categoryAdapter.getItemCount());
        assertEquals("Adult XXX", text(row(live.categoryGrid, 0), R.id.txt_name));
    }

    /**
     * After a category search no category is selected: the channel search waits, a click plays
     * the clicked channel and keeps the stored category, and a hidden channel still asks the PIN.
     */
    @Test
    public void categorySearchLeavesChannelsPlayableBehindPin() {
        live.categorySearchEdit.setText("new");
        // With no category selected after the category search, the "world" filter is not applied,
        // and the grid keeps three channels.
        live.searchEdit.setText("world");
        assertEquals(3, live.channelAdapter.getItemCount());
        row(live.channelGrid, 1).performClick();
        assertEquals(liveUrl(102), playing(live.player));
        // Playing from that grid leaves the stored last category at 1.
        assertEquals(1, settings.getLastCategory());

        // Row 2 is a hidden channel: clicking it asks for the channel PIN, and the player stays on
        // 102.
        row(live.channelGrid, 2).performClick();
        idle(50);
        assertNotNull(live.getSupportFragmentManager().findFragmentByTag("fragment_channel_lock"));
        assertEquals(liveUrl(102), playing(live.player));
    }

    /** A channel added to and removed from the favourites category. */
    @Test
    public void addsAndRemovesFavourite() {
        // The button acts on the playing channel, "News One"; the write is asynchronous, hence the
        // wait.
        live.favoriteButton.performClick();
        waitUntil(() -> settings.getFavoriteChannels().contains("News One"));
        assertEquals("Channel added to favourites", ShadowToast.getTextOfLatestToast());
        row(live.categoryGrid, 2).performClick();
        assertEquals(1, live.channelAdapter.getItemCount());
        // The favourites category at position 2 now lists and counts one channel.
        assertEquals("(1)", text(row(live.categoryGrid, 2), R.id.txt_count));

        live.favoriteButton.performClick();
        waitUntil(() -> settings.getFavoriteChannels().isEmpty());
        idle(50);
        // After removal, the favourites grid that was shown empties.
        assertEquals(0, live.channelAdapter.getItemCount());
    }

    /** The played channel is in the recent category, which the button clears. */
    @Test
    public void recentCategoryClearedByButton() {
        // The channel played at startup is recorded as recent.
        waitUntil(() -> settings.getRecentChannelNames().contains("News One"));
        row(live.categoryGrid, 0).performClick();
        assertEquals("News One", text(row(live.channelGrid, 0), R.id.txt_name));

        live.removeHistoryButton.performClick();
        waitUntil(() -> settings.getRecentChannelNames().isEmpty());
        idle(50);
        assertEquals("Recent channels removed", ShadowToast.getTextOfLatestToast());
        // A layout pass is forced so that the cleared grid drops its old child views before they
        // are counted.
        live.channelGrid.requestLayout();
        idle(50);
        assertEquals(0, live.channelGrid.getChildCount());
        assertTrue(ChannelRepository.getInstance().getRecentChannels().isEmpty());
    }

    /** The adult category asks the PIN; a wrong one is refused, the right one opens it. */
    @Test
    public void adultCategoryAsksPin() {
        row(live.categoryGrid, 4).performClick();
        idle(50);
        LockFragment lock = (LockFragment) live.getSupportFragmentManager().findFragmentByTag("fragment_lock");
        assertNotNull(lock);
        lock.pinInput.setText("1234");
        // A wrong PIN is refused, and the selection stays on category 1.
        lock.okButton.performClick();
        assertEquals("PIN incorrect", ShadowToast.getTextOfLatestToast());
        assertEquals(1, live.categoryIndex);

        // With the PIN the screen accepts, the lock closes and the adult category's channels are
        // shown.
        lock.pinInput.setText("0000");
        lock.okButton.performClick();
        idle(50);
        assertNull(live.getSupportFragmentManager().findFragmentByTag("fragment_lock"));
        assertEquals(4, live.categoryIndex);
        assertEquals("Late Club", text(row(live.channelGrid, 0), R.id.txt_name));
    }

    /** An M3U list whose stored category is the adult one starts on All, not on its channel. */
    @Test
    public void m3uStartsOffTheStoredAdultCategory() {
        loadPlaylist(M3U);
        // The stored position points into the adult category, which the M3U start must not open
        // without a PIN.
        settings.setLastCategory(4);
        settings.setLastChannel(0);
        LiveActivity m3u = open(LiveActivity.class, new Intent());
        // The screen falls back to All and its first channel, 101.
        assertEquals(1, m3u.categoryIndex);
        assertEquals(liveUrl(101), playing(m3u.player));
    }

    /** Previous and next, number keys, full screen and its controls, play and pause. */
    @Test
    public void zapsByButtonsAndNumbersInFullScreen() {
        live.nextButton.performClick();
        assertEquals(liveUrl(102), playing(live.player));
        live.previousButton.performClick();
        assertEquals(liveUrl(101), playing(live.player));
        // Going back from the first channel wraps around to the last one.
        live.previousButton.performClick();
        idle(50);
        // The wrapped-to channel is in the adult category: the PIN is asked before it plays.
        assertNotNull(live.getSupportFragmentManager().findFragmentByTag("fragment_channel_lock"));
        assertEquals(liveUrl(101), playing(live.player));

        // A number key shows the typed digits and switches to that channel position once typing
        // pauses.
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
        assertEquals("2", live.numberText.getText().toString());
        // Three seconds of idle pass the input delay: channel 2 (stream 102) plays and the digits
        // are hidden.
        idle(3000);
        assertEquals(liveUrl(102), playing(live.player));
        assertEquals(View.GONE, live.numberText.getVisibility());

        // A click on the player enters full screen, which hides the grid and shows the controls.
        live.wholePlayerView.performClick();
        assertTrue(live.fullscreen);
        assertEquals(View.GONE, live.channelGrid.getVisibility());
        assertEquals(View.VISIBLE, live.controlLayout.getVisibility());
        // The play button toggles playWhenReady.
        live.playButton.performClick();
        assertFalse(live.player.getPlayWhenReady());
        live.playButton.performClick();
        assertTrue(live.player.getPlayWhenReady());
        // After 12 s without input, the controls hide again.
        idle(12000);
        assertEquals(View.GONE, live.controlLayout.getVisibility());
        // In full screen, Back only leaves full screen and keeps the screen open.
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(live.fullscreen);
        assertEquals(View.VISIBLE, live.channelGrid.getVisibility());
    }

    /** The retry count: 1002 not counted, four replays, reset when ready, then the default image. */
    @Test
    public void retriesFourTimesThenShowsDefaultImage() {
        // The listener is built directly, so its callbacks are driven without a real stream
        // failing.
        LiveActivity.PlaybackListener listener = live.new PlaybackListener();
        PlaybackException error = new PlaybackException("x", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED);
        // A behind-live-window error is not counted.
        listener.onPlayerError(new PlaybackException("behind", null, PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW));
        assertEquals(0, live.retryCount);
        for (int i = 1; i <= 4; i++) {
            // Each counted error replays the same URL and raises retryCount by one.
            listener.onPlayerError(error);
            assertEquals(i, live.retryCount);
            assertEquals(liveUrl(101), playing(live.player));
        }
        // State 3 is ExoPlayer's STATE_READY; reaching it resets the count to 0.
        listener.onPlaybackStateChanged(3);
        assertEquals(0, live.retryCount);
        // With four retries already used, the next error is the fifth: the player is released to
        // null and the default image is shown.
        live.retryCount = 4;
        listener.onPlayerError(error);
        assertNull(live.player);
        assertEquals(View.VISIBLE, live.defaultImage.getVisibility());
    }

    /** A failed EPG call (portal stopped): the panel shows no information. */
    @Test
    public void epgFailureShowsNoInformation() {
        waitUntil(() -> live.currentProgramText.length() > 0);
        // Once the portal is stopped, the EPG request for the next channel fails.
        portal.stop();
        live.nextButton.performClick();
        // On that failure the current title is cleared, and the time and next fields show "No
        // information".
        waitUntil(() -> live.currentProgramText.length() == 0);
        assertEquals("No information", live.currentTimeText.getText().toString());
        assertEquals("No information", live.nextProgramText.getText().toString());
    }
}
