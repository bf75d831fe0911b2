/*
 * Each test first stores app info and loads the account playlist from the portal, then opens the
 * catch-up screens and checks their state through their fields and list rows. timeshift builds the
 * archive URL expected for yesterday, in the shape
 * /timeshift/user/pass/minutes/date:HH-MM/stream.ts. seconds gives epoch seconds for an hour of a
 * day, and the row and text helpers come from LiveActivityTest.
 */
package com.lanverex.player.activities;

import static com.lanverex.player.activities.LiveActivityTest.row;
import static com.lanverex.player.activities.LiveActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import app.ui.fragments.PlaybackErrorDialogFragment;
import app.ui.listeners.CatchUpEpgCallback;

import com.fire.tv.player.R;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanverex.player.apps.TivimateApp;
import com.lanverex.player.models.CatchUpEpgResponse;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Response;
import testing.AppTest;

/** Catch-up from a live channel and the catch-up browser, and their rules. */
@Config(qualifiers = "television")
public class CatchUpTest extends AppTest {

    @Before
    public void load() throws Exception {
        storeAppInfo();
        loadPlaylist(XTREAM);
    }

    /** The archive URL of a programme of yesterday. */
    private String timeshift(int minutes, String start, int stream) {
        // For example, timeshift(120, "18-00", 101) is the portal URL followed by /timeshift/, the
        // account's user and password, /120/, yesterday's date, :18-00 and /101.ts.
        return portal.url() + "/timeshift/demo/demo123/" + minutes + "/" + LocalDate.now().minusDays(1)
                + ":" + start + "/" + stream + ".ts";
    }

    private static long seconds(LocalDate day, int hour) {
        // Uses the system default zone, the same zone in which LocalDate.now gives today's date.
        return day.atTime(hour, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** Catch-up from a live channel: days, programmes, the timeshift URL, next, back to live. */
    @Test
    public void catchUpFromLiveChannel() {
        LiveActivity live = open(LiveActivity.class, new Intent());
        // Opening catch-up releases the live player, so live.player stays null until live playback
        // resumes.
        live.catchUpButton.performClick();
        Intent intent = nextStarted();
        assertNull(live.player);
        assertEquals(CatchUpActivity.class.getName(), intent.getComponent().getClassName());
        CatchUpActivity catchUp = open(CatchUpActivity.class, intent);
        waitUntil(() -> catchUp.catchupDays != null);
        assertEquals("News One", catchUp.channel.getName());
        // There are five date rows, and the header shows the current date as MMM d.
        assertEquals(5, catchUp.dateAdapter.getItemCount());
        assertEquals(new SimpleDateFormat("MMM d").format(new Date()), catchUp.channelSelectedDate.getText().toString());

        row(catchUp.gridDate, 0);
        row(catchUp.gridDate, 2);
        // After row has been called on day rows 0 and then 2, only row 2 is selected.
        assertTrue(catchUp.gridDate.findViewHolderForAdapterPosition(2).itemView.isSelected());
        assertFalse(catchUp.gridDate.findViewHolderForAdapterPosition(0).itemView.isSelected());
        // Day row 2 holds yesterday's listings, seven programmes, since the URLs below use
        // yesterday's date.
        row(catchUp.gridDate, 2).performClick();
        assertEquals(7, catchUp.epgAdapter.getItemCount());
        assertEquals("Evening News", text(row(catchUp.gridEpg, 5), R.id.txt_program));
        row(catchUp.gridEpg, 5).performClick();
        CatchUpPlayerActivity player = open(CatchUpPlayerActivity.class, nextStarted());
        // Programme 5 starts at 18:00 and lasts 120 minutes; next moves on to the following
        // programme, at 20:00 for 240 minutes.
        assertEquals(timeshift(120, "18-00", 101), playing(player.player));
        player.nextButton.performClick();
        assertEquals(timeshift(240, "20-00", 101), playing(player.player));

        // Back ends CatchUpActivity with a result, and handing its result intent to the live
        // activity restarts live playback of stream 101.
        catchUp.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(live).receiveResult(intent, Activity.RESULT_OK, shadowOf(catchUp).getResultIntent());
        idle(50);
        assertEquals(portal.url() + "/live/demo/demo123/101.ts",
                playing(live.player));
    }

    /** The catch-up browser: categories, channels, days, programmes, playback. */
    @Test
    public void browsesCategoriesChannelsDaysAndPlays() {
        LiveCatchActivity browser = open(LiveCatchActivity.class, new Intent());
        waitUntil(() -> browser.dayEvents != null);
        // There are three categories with News at row 1, and the first list shows two channels and
        // five days, with today at index 3.
        assertEquals(3, browser.categories.size());
        assertEquals("News", text(row(browser.categoryGrid, 1), R.id.txt_name));
        assertEquals(2, browser.channelAdapter.getItemCount());
        assertEquals(5, browser.dateAdapter.getItemCount());
        assertEquals(3, browser.todayIndex);

        // The search text narrows the channel list to one channel, and clicking it loads three
        // days of events.
        browser.searchField.setText("late");
        assertEquals(1, browser.channelAdapter.getItemCount());
        row(browser.channelGrid, 0).performClick();
        waitUntil(() -> browser.dayEvents.size() == 3);
        // Day 4 comes after today's index 3, and its first programme is refused with a toast
        // instead of being played.
        row(browser.dateGrid, 4).performClick();
        row(browser.epgGrid, 0).performClick();
        assertEquals("This program can not be play", ShadowToast.getTextOfLatestToast());
        // Day 2 is yesterday, so its third programme plays from the archive at 22:00 for 120
        // minutes on stream 103.
        row(browser.dateGrid, 2).performClick();
        row(browser.epgGrid, 2).performClick();
        CatchUpPlayerActivity player = open(CatchUpPlayerActivity.class, nextStarted());
        assertEquals(timeshift(120, "22-00", 103), playing(player.player));

        // Choosing category row 1, News, leaves News One as the only channel.
        row(browser.categoryGrid, 1).performClick();
        assertEquals(1, browser.channelAdapter.getItemCount());
        assertEquals("News One", text(row(browser.channelGrid, 0), R.id.txt_name));

        // A channel without guide listings leaves no day or programme of the one before.
        ((JsonObject) ReflectionHelpers.getField(portal, "portal")).getAsJsonObject("epg").remove("101");
        // The portal's epg entry for 101 was removed above, so clicking News One fetches no
        // listings and both the day list and the programme list empty.
        View channel = row(browser.channelGrid, 0);
        channel.requestFocus();
        channel.performClick();
        waitUntil(() -> browser.dateAdapter.getItemCount() == 0);
        assertEquals(0, browser.epgAdapter.getItemCount());
    }

    /** The player's retry count and error dialog; Play Next and a programme's end go on. */
    @Test
    public void errorDialogAfterFourRetriesAndPlayNext() {
        // Three programmes of 3600, 1800 and 1800 seconds: the archive URL takes each length in
        // minutes (60, 30 and 30) and each start as date:HH-MM.
        String list = "[{\"start\":\"2024-05-01 18:00:00\",\"start_timestamp\":0,\"stop_timestamp\":3600,\"has_archive\":1},"
                + "{\"start\":\"2024-05-01 19:00:00\",\"start_timestamp\":3600,\"stop_timestamp\":5400,\"has_archive\":1},"
                + "{\"start\":\"2024-05-01 19:30:00\",\"start_timestamp\":5400,\"stop_timestamp\":7200,\"has_archive\":1}]";
        // Position 0 picks the first programme to play.
        CatchUpPlayerActivity player = open(CatchUpPlayerActivity.class, new Intent()
                .putExtra("stream_id", "101").putExtra("epg_model", list).putExtra("position", 0));
        String first = portal.url() + "/timeshift/demo/demo123/60/2024-05-01:18-00/101.ts";
        assertEquals(first, playing(player.player));

        CatchUpPlayerActivity.PlayerListener listener = player.new PlayerListener();
        PlaybackException error = new PlaybackException("x", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED);
        // Each of the first four errors raises retryCount by one and replays the same URL.
        for (int i = 1; i <= 4; i++) {
            listener.onPlayerError(error);
            assertEquals(i, player.retryCount);
            assertEquals(first, playing(player.player));
        }
        // The fifth error stops the retries and shows the error dialog with Play Next offered.
        listener.onPlayerError(error);
        idle(50);
        PlaybackErrorDialogFragment dialog = (PlaybackErrorDialogFragment) player.getSupportFragmentManager().findFragmentByTag("fragment_error");
        assertFalse(dialog.hidePlayNext);
        // Play Next moves to the 19:00 programme and resets retryCount to 0.
        dialog.playNextButton.performClick();
        assertEquals(portal.url() + "/timeshift/demo/demo123/30/2024-05-01:19-00/101.ts", playing(player.player));
        assertEquals(0, player.retryCount);
        // A programme reaching STATE_ENDED plays the next one, and after the last one the activity
        // finishes.
        player.new PlayerListener().onPlaybackStateChanged(Player.STATE_ENDED);
        assertEquals(portal.url() + "/timeshift/demo/demo123/30/2024-05-01:19-30/101.ts", playing(player.player));
        player.new PlayerListener().onPlaybackStateChanged(Player.STATE_ENDED);
        assertTrue(player.isFinishing());
    }

    /** EPG call failures (portal stopped); CatchUpEpgCallback's grouping by day and the programme now playing. */
    @Test
    public void epgFailureAndDayGrouping() {
        // Both screens open with the portal stopped, so their guide requests fail.
        portal.stop();
        LiveCatchActivity browser = open(LiveCatchActivity.class, new Intent());
        waitUntil(() -> browser.epgListings != null);
        assertEquals("No EPG available", ShadowToast.getTextOfLatestToast());
        assertEquals(0, browser.dateAdapter.getItemCount());

        ShadowToast.reset();
        TivimateApp.catchUpChannelName = "News One";
        // The Intent is empty; the channel is named through the static catchUpChannelName set just
        // above.
        CatchUpActivity catchUp = open(CatchUpActivity.class, new Intent());
        waitUntil(() -> catchUp.catchUpEpgs != null);
        assertEquals("No EPG available", ShadowToast.getTextOfLatestToast());
        // After a failed guide request, the focus rests on the back button.
        assertTrue(catchUp.imgBack.hasFocus());

        LocalDate today = LocalDate.now();
        LocalDate yesterday = today.minusDays(1);
        // The starts are yesterday at 8:00 and 9:00, today at 1:00, 2:00 and 3:00, and, last in
        // the list, yesterday at 10:00; now_playing is set on today's 2:00 and 3:00.
        long[] starts = {seconds(yesterday, 8), seconds(yesterday, 9), seconds(today, 1), seconds(today, 2),
                seconds(today, 3), seconds(yesterday, 10)};
        int[] nowPlaying = {0, 0, 0, 1, 1, 0};
        StringBuilder json = new StringBuilder("{\"epg_listings\":[");
        for (int i = 0; i < starts.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"title\":\"P").append(i).append("\",\"start_timestamp\":")
                    .append(starts[i]).append(",\"now_playing\":").append(nowPlaying[i]).append('}');
        }
        CatchUpEpgCallback callback = new CatchUpEpgCallback(catchUp);
        // The response is fed straight to the callback, with no call object.
        callback.onResponse(null, Response.success(new Gson().fromJson(json + "]}", CatchUpEpgResponse.class)));
        idle(50);

        // The listings give three date rows with row 1 selected, and three programmes are shown;
        // position 2 is both the selected programme and the live one, and its row shows the
        // txt_live marker.
        assertEquals(3, catchUp.dateAdapter.getItemCount());
        assertEquals(1, catchUp.selectedDateIndex);
        assertEquals(3, catchUp.epgAdapter.getItemCount());
        assertEquals(2, catchUp.selectedEpgPosition);
        assertEquals(2, catchUp.epgAdapter.liveIndex);
        assertEquals(View.VISIBLE, row(catchUp.gridEpg, 2).findViewById(R.id.txt_live).getVisibility());

        // An empty answer shows the toast again and empties the listings, but leaves the earlier
        // three date rows in place.
        callback.onResponse(null, Response.success(new Gson().fromJson("{\"epg_listings\":[]}", CatchUpEpgResponse.class)));
        assertEquals("No EPG available", ShadowToast.getTextOfLatestToast());
        assertTrue(catchUp.catchUpEpgs.isEmpty());
        assertEquals(3, catchUp.dateAdapter.getItemCount());
    }
}
