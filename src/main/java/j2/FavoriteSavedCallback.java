/*
 * Only notifies the two adapters, reading them from the activity when called, so it redraws
 * whatever they hold at index and 2 by then; index must still be a valid channelAdapter position.
 */
package j2;

import com.lanverex.player.activities.LiveActivity;

import app.data.ActionListener;

/**
 * Called once LiveActivity's favourite change of the channel at index is stored: redraws that
 * channel row (its favourite mark) and the favourites category row (index 2, its count).
 */
public final class FavoriteSavedCallback implements ActionListener {

    public final LiveActivity activity;
    public final int index;
    public final int kind;

    public FavoriteSavedCallback(LiveActivity activity, int index, int kind) {
        this.activity = activity;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        activity.channelAdapter.notifyItemChanged(index);
        activity.categoryAdapter.notifyItemChanged(2);
    }
}
