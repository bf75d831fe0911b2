/*
 * Answers the resume prompt of the movie player: yes starts the stream at the stored
 * resumePosition and no starts it at 0. Both paths then show the controls and start the hide
 * timer.
 */
package app.ui.listeners;

import android.view.View;

import com.lanverex.player.activities.MoviePlayerActivity;

import app.ui.fragments.YesNoDialogFragment;

public final class MovieResumeCallback implements YesNoDialogFragment.Listener
{
    public final MoviePlayerActivity activity;
    public final String url;
    
    public MovieResumeCallback(final MoviePlayerActivity activity, final String url) {
        this.activity = activity;
        this.url = url;
    }
    
    @Override
    public final void onOk() {
        // Only the yes path dismisses resumeDialog here.
        this.activity.resumeDialog.dismiss();
        activity.playVideo(this.url, activity.resumePosition);
        this.activity.controlsLayout.setVisibility(View.VISIBLE);
        this.activity.startHideTimer();
    }
    
    @Override
    public final void onCancel() {
        activity.playVideo(this.url, 0L);
        this.activity.controlsLayout.setVisibility(View.VISIBLE);
        this.activity.startHideTimer();
    }
}
