/*
 * Reruns the channel search after every text edit, limited to the category at the activity's
 * selectedCategory index. It then pushes the results into the activity's list and channel grid.
 * Only afterTextChanged does any work.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanverex.player.activities.LiveCatchActivity;
import com.lanverex.player.models.CategoryModel;

import app.data.ChannelRepository;

import io.realm.RealmResults;

import java.util.Objects;

public final class LiveCatchSearchWatcher implements TextWatcher {
    public final LiveCatchActivity activity;

    @Override
    public final void afterTextChanged(Editable s) {
        String query = s.toString();
        Objects.requireNonNull(activity);
        RealmResults results = ChannelRepository.getInstance().findChannels((CategoryModel) activity.categories.get(activity.selectedCategory), query);
        // The results are also stored on the activity, so later code sees the same list the
        // adapter shows.
        activity.channelResults = results;
        activity.channelAdapter.setChannels(results, -1);
        // Selection and scroll go back to row 0, because the old position may be past the end of
        // the new results.
        activity.channelGrid.setSelectedPosition(0);
        activity.channelGrid.scrollToPosition(0);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public LiveCatchSearchWatcher(LiveCatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
