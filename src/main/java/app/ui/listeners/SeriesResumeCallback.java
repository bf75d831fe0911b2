/*
 * Answers the resume prompt in the series player. Yes starts the episode at resumePosition, and no
 * starts it from 0. Both show the controls, remove any pending hideControlsRunnable and restart
 * the hide timer, so the overlay countdown starts again with playback.
 */
package app.ui.listeners;

import android.view.View;

import app.ui.fragments.YesNoDialogFragment;

import com.lanverex.player.activities.SeriesPlayerActivity;

public final class SeriesResumeCallback implements YesNoDialogFragment.Listener {

    public final SeriesPlayerActivity activity;

    public SeriesResumeCallback(SeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        // Only this path dismisses resumeDialog itself.
        activity.resumeDialog.dismiss();
        activity.controlLayout.setVisibility(View.VISIBLE);
        activity.playButton.requestFocus();
        activity.startPlayer(activity.episodeUrl, activity.resumePosition);
        // Drops any countdown already queued on handler before the timer is restarted.
        activity.handler.removeCallbacks(activity.hideControlsRunnable);
        activity.restartHideTimer();
    }

    @Override
    public void onCancel() {
        activity.controlLayout.setVisibility(View.VISIBLE);
        // 0L starts playback from the beginning, ignoring resumePosition.
        activity.startPlayer(activity.episodeUrl, 0L);
        activity.handler.removeCallbacks(activity.hideControlsRunnable);
        activity.restartHideTimer();
        activity.playButton.requestFocus();
    }
}
