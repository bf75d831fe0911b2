/*
 * Answers the playback error dialog of the movie player: exit finishes the player activity, and
 * the play-next choice is accepted and does nothing.
 */
package app.ui.listeners;

import com.lanverex.player.activities.MoviePlayerActivity;

import app.ui.fragments.PlaybackErrorDialogFragment;

public final class FinishPlayerCallback implements PlaybackErrorDialogFragment.ExitListener
{
    public final MoviePlayerActivity activity;
    
    public FinishPlayerCallback(final MoviePlayerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onPlayNext() {
    }
    
    @Override
    public final void onExit() {
        this.activity.finish();
    }
}
