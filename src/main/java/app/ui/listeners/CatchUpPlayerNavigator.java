/*
 * Answers the playback error prompt in the catch-up player. Play-next advances currentIndex and
 * plays that programme only when a later one exists; exit closes the activity.
 */
package app.ui.listeners;

import com.lanverex.player.activities.CatchUpPlayerActivity;

import app.ui.fragments.PlaybackErrorDialogFragment;

public final class CatchUpPlayerNavigator implements PlaybackErrorDialogFragment.ExitListener {

    public final CatchUpPlayerActivity activity;

    public CatchUpPlayerNavigator(CatchUpPlayerActivity host) {
        this.activity = host;
    }

    @Override
    public void onPlayNext() {
        if (activity.currentIndex < activity.programs.size() - 1) {
            // The pre-increment stores the new index before playProgram receives it.
            activity.playProgram(++activity.currentIndex);
        }
    }

    @Override
    public void onExit() {
        activity.finish();
    }
}
