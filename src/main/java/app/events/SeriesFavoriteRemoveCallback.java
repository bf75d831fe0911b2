/*
 * A subclass that adds no state or behaviour. It passes the host, list position and kind straight
 * to SeriesFavoriteAddCallback, so any change there changes removal too.
 */
package app.events;

import com.lanverex.player.activities.SeriesActivity;

import app.actions.SeriesFavoriteAddCallback;

/**
 * Completion of removing a series from the favourites by a long press (SeriesLongClickListener).
 * It finishes exactly as adding does, so it is SeriesFavoriteAddCallback under the name that
 * caller uses.
 */
public final class SeriesFavoriteRemoveCallback extends SeriesFavoriteAddCallback {
    public SeriesFavoriteRemoveCallback(SeriesActivity.AdapterHost host, int position, int kind) {
        super(host, position, kind);
    }
}
