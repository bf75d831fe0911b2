/*
 * Finishes a typed channel number on LiveActivity's handler, one step per run. While
 * numberInputDelay is 1 or more it decrements it and reposts activity.numberInputRunnable a second
 * later. Once the delay reaches 0 it hides and empties numberText, resets numberBuffer and
 * numberInput, and scans activity.channels in order for a channel whose number text equals the
 * typed one. A match goes to playChannelAt, which either hands off to the PIN check or plays the
 * channel and syncs the guide, info bar and channel list to that index.
 */
package androidx.activity;

import android.os.SystemClock;
import android.view.View;

import com.lanverex.player.activities.LiveActivity;
import com.lanverex.player.models.EPGChannel;

/**
 * LiveActivity's jump to a typed channel number (app code, not androidx's). The digits stay on
 * screen while numberInputDelay counts down once a second, so that more digits can follow; at 0
 * the channel of the current list whose number was typed is played and the input is cleared. A
 * number no channel of the list carries only clears the input.
 */
public final class ChannelNumberRunnable implements Runnable {

    public final LiveActivity activity;
    public final int kind;

    public ChannelNumberRunnable(LiveActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Example: a countdown started at 2 reposts on the first two runs (2 to 1, then 1 to 0)
        // and acts on the third, about two seconds later.
        if (activity.numberInputDelay >= 1) {
            activity.numberInputDelay--;
            activity.handler.postAtTime(activity.numberInputRunnable, SystemClock.uptimeMillis() + 1000);
            return;
        }
        // Captured before numberInput is zeroed a few steps below.
        String number = String.valueOf(activity.numberInput);
        activity.numberText.setVisibility(View.GONE);
        activity.numberText.setText("");
        activity.numberBuffer = "";
        activity.numberInput = 0;
        for (int index = 0; index < activity.channels.size(); index++) {
            EPGChannel channel = activity.channels.get(index);
            // Only the first match in list order plays, because the loop returns right after it.
            if (number.equals(String.valueOf(channel.getNum()))) {
                playChannelAt(activity, channel, index);
                return;
            }
        }
    }

    /**
     * Plays the channel at index the way a click on its row does (a channel that needs the PIN
     * asks for it first), then refreshes the guide, the channel info and the list selection as
     * zapping does.
     */
    private static void playChannelAt(LiveActivity activity, EPGChannel channel, int index) {
        // The PIN path passes the index and 0 to checkChannelLock and returns, so channelIndex and
        // the list views are left as they were here.
        if (activity.needsChannelPin(channel)) {
            activity.checkChannelLock(channel, index, 0);
            return;
        }
        activity.channelIndex = index;
        activity.playChannel(channel);
        // With a non-M3U playlist any pending epgLoader post is removed before a new load is
        // scheduled, so only one is queued; an M3U playlist gets updateEpg(null) instead.
        if (!activity.prefs.isM3u()) {
            activity.handler.removeCallbacks(activity.epgLoader);
            activity.scheduleEpgLoad(activity.streamId);
        } else {
            activity.updateEpg(null);
        }
        activity.updateChannelInfo(index);
        activity.nameText.setText(activity.channelName);
        // The adapter's selection is set before the redraw so the new row draws as selected, and
        // the grid moves its own selection to the same row.
        activity.channelAdapter.selectedPosition = index;
        activity.channelAdapter.notifyDataSetChanged();
        activity.channelGrid.setSelectedPosition(index);
    }
}
