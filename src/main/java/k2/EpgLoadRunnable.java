/*
 * Uses one instance as a countdown on the activity's handler, rescheduling itself until
 * epgLoadDelay falls below 1.
 */
package k2;

import android.os.SystemClock;

import com.lanverex.player.activities.LiveActivity;

/**
 * LiveActivity's delayed guide load (its epgLoader): a channel's guide is asked for only after
 * it has kept the focus for a second, so that scrolling through the list does not send one request
 * per row. Each step counts epgLoadDelay down and posts itself again a second later; at 0 the
 * guide of streamId is loaded.
 */
public final class EpgLoadRunnable implements Runnable {

    public final LiveActivity activity;
    public final String streamId;
    public final int kind;

    public EpgLoadRunnable(LiveActivity activity, String streamId, int kind) {
        this.activity = activity;
        this.streamId = streamId;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any value below 1 loads at once. With epgLoadDelay 2, the runs go from 2 to 1, then 1 to
        // 0, then load, about two seconds after the first run.
        if (activity.epgLoadDelay < 1) {
            activity.loadCatchUpEpg(streamId);
        } else {
            activity.epgLoadDelay--;
            activity.handler.postAtTime(this, SystemClock.uptimeMillis() + 1000);
        }
    }
}
