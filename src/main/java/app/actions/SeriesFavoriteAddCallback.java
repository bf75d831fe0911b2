/*
 * An ActionListener the series grid passes along with a favourite change. When onRefresh runs, it
 * copies ChannelRepository's current favourite-series names into the activity's settings and
 * rebinds only the card at position.
 */
package app.actions;

import com.lanverex.player.activities.SeriesActivity;

import app.data.ActionListener;
import app.data.ChannelRepository;

/**
 * Completion of a favourite change made by a long press in the series grid: saves the names of the
 * favourite series to the settings and redraws the pressed card, so its star shows the new state.
 */
public class SeriesFavoriteAddCallback implements ActionListener {
    public final SeriesActivity.AdapterHost host;
    public final int position;

    /**
     * @param kind the caller's tag for adding (2) or removing (4) a favourite; both finish alike.
     */
    public SeriesFavoriteAddCallback(SeriesActivity.AdapterHost host, int position, int kind) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onRefresh() {
        SeriesActivity activity = host.activity;
        // The settings copy is taken from the repository at this moment, so it reflects the change
        // that just finished; notifyItemChanged then redraws just that card.
        activity.sessionManager.setFavoriteSeries(ChannelRepository.getInstance().getFavoriteSeries());
        activity.seriesAdapter.notifyItemChanged(position);
    }
}
