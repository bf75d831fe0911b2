/*
 * Runnable for the series player's overlays, with the action chosen by kind. Kind 0 counts down
 * once a second. While hideCountdown is above zero it decrements the count and posts the
 * activity's hideControlsRunnable one second later. At zero it hides the control layout. Any other
 * kind hides the rewind image.
 */
package app.ui.listeners;

import android.os.SystemClock;
import android.view.View;

import com.lanverex.player.activities.SeriesPlayerActivity;

public final class OverlayHideRunnable implements Runnable {
    public final SeriesPlayerActivity activity;
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0:

                SeriesPlayerActivity player = activity;
                // Example: if hideCountdown is 3 and each post runs this branch again, the count
                // goes 3, 2, 1, 0 and the controls hide on the fourth run, about three seconds
                // later.
                if (player.hideCountdown < 1) {
                    player.controlLayout.setVisibility(View.GONE);
                } else {
                    player.hideCountdown = player.hideCountdown - 1;
                    long uptimeMillis = SystemClock.uptimeMillis() + 1000;
                    player.handler.postAtTime(player.hideControlsRunnable, uptimeMillis);
                }
                break;
            default:

                activity.rewindImage.setVisibility(View.GONE);
        }
    }

    public OverlayHideRunnable(SeriesPlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
