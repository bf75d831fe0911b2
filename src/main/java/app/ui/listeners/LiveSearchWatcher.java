package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanverex.player.activities.LiveActivity;

import app.data.ChannelRepository;

import io.realm.RealmResults;

import java.util.Objects;

/**
 * Re-runs the channel search on every text change, scoped to the selected category and using the
 * playlist type and the stored sort order.
 */
public final class LiveSearchWatcher implements TextWatcher {

    @Override
    public final void afterTextChanged(Editable s) {
        // Until a category is picked after a category search (categoryIndex -1) nothing is searched.
        if (activity.categoryIndex < 0) return;
        String query = s.toString();
        Objects.requireNonNull(activity);
        RealmResults results = ChannelRepository.getInstance().getChannels(
                activity.categories.get(activity.categoryIndex), query, activity.prefs.isM3u(), activity.prefs.getChannelSort());
        // The activity field and the adapter get the same results so the two stay in step.
        activity.channels = results;
        activity.channelAdapter.setChannels(results, -1);
        // Selection goes back to the first row because the old position may not exist in the new
        // results.
        activity.channelGrid.setSelectedPosition(0);
        activity.channelGrid.scrollToPosition(0);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public LiveSearchWatcher(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final LiveActivity activity;
}
