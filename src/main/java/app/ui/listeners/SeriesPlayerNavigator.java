/*
 * Answers the playback error prompt in the series player. Play-next advances episodeIndex,
 * releases the current player and starts the new episode, while exit finishes the activity.
 */
package app.ui.listeners;

import com.lanverex.player.activities.SeriesPlayerActivity;

import app.ui.fragments.PlaybackErrorDialogFragment;

/**
 * Playback-error prompt listener for series playback; play-next moves through the activity's
 * episode list.
 */
public final class SeriesPlayerNavigator implements PlaybackErrorDialogFragment.ExitListener {

    public final SeriesPlayerActivity activity;

    public SeriesPlayerNavigator(SeriesPlayerActivity host) {
        this.activity = host;
    }

    @Override
    public void onPlayNext() {
        // On the last episode, play-next does nothing and the prompt's choice is ignored.
        if (activity.episodeIndex < activity.episodes.size() - 1) {
            activity.episodeIndex++;
            // The index is raised first, so playEpisode receives the new value; the old player is
            // released before the new episode starts.
            activity.releasePlayer();
            activity.playEpisode(activity.episodeIndex);
        }
    }

    @Override
    public void onExit() {
        activity.finish();
    }
}
