package app.ui.listeners;

import android.os.SystemClock;
import android.view.View;

import com.lanverex.player.activities.MoviePlayerActivity;

public final class HideControlsRunnable implements Runnable
{
    public final MoviePlayerActivity activity;
    public final int mode;
    
    /**
     * This constructor always sets mode 0, so run hides controlsLayout.
     */
    public HideControlsRunnable(final MoviePlayerActivity activity) {
        this.activity = activity;
        this.mode = 0;
    }

    /**
     * mode 0 hides controlsLayout, mode 1 hides infoLayout when the countdown ends. The player uses
     * mode 1 for the movie info panel, which it shows while the controls are hidden.
     */
    public HideControlsRunnable(final MoviePlayerActivity activity, final int mode) {
        this.activity = activity;
        this.mode = mode;
    }
    
    // Counts down once per second, then hides the view that belongs to the mode
    @Override
    public final void run() {
        // Each run above zero decrements and reposts hideRunnable one second later. Starting from
        // 3, the fourth run hides, if hideRunnable is this object.
        if (activity.hideCountdown < 1) {
            if (mode != 0) {
                if (mode == 1) {
                    activity.infoLayout.setVisibility(View.GONE);
                }
            }
            else {
                activity.controlsLayout.setVisibility(View.GONE);
            }
        }
        else {
            activity.hideCountdown--;
            activity.handler.postAtTime(activity.hideRunnable, SystemClock.uptimeMillis() + 1000L);
        }
    }
}
