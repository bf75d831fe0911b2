/*
 * Handles a long press on a series tile by asking ChannelRepository to flip the series' favorite
 * flag, keyed by the series name. The callback passed along receives the adapter's host and the
 * tile position.
 */
package app.adapters;

import android.view.View;

import app.actions.SeriesFavoriteAddCallback;
import app.data.ChannelRepository;
import app.events.SeriesFavoriteRemoveCallback;

import com.lanverex.player.activities.SeriesActivity;
import com.lanverex.player.models.SeriesModel;

public final class SeriesLongClickListener implements View.OnLongClickListener {
    public final SeriesAdapter adapter;
    public final SeriesModel series;
    public final int position;

    public SeriesLongClickListener(SeriesAdapter seriesAdapter, SeriesModel seriesModel, int position) {
        this.adapter = seriesAdapter;
        this.series = seriesModel;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        SeriesAdapter seriesAdapter = this.adapter;
        SeriesModel seriesModel = this.series;
        int position = this.position;
        // The host must be a SeriesActivity.AdapterHost or this cast throws.
        SeriesActivity.AdapterHost host = (SeriesActivity.AdapterHost) seriesAdapter.host;
        // A long press toggles the series' favorite state
        if (seriesModel.isIs_favorite()) {
            // Removing and adding use different callbacks, SeriesFavoriteRemoveCallback with 4 and
            // SeriesFavoriteAddCallback with 2. Both carry the host and this position.
            ChannelRepository.getInstance().setFavorite(seriesModel.getName(), false, new SeriesFavoriteRemoveCallback(host, position, 4));
        } else {
            ChannelRepository.getInstance().setFavorite(seriesModel.getName(), true, new SeriesFavoriteAddCallback(host, position, 2));
        }
        // Returning true consumes the long press, so no click is delivered for the same press.
        return true;
    }
}
