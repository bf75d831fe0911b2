/*
 * Subclass adding no behaviour: onRefresh is inherited, so a removal saves the name list and
 * redraws the card the same way.
 */
package app.events;

import com.lanverex.player.activities.MovieActivityCallback;

/**
 * Completion of removing a movie from the favourites by a long press in the movie grid. It
 * finishes exactly as adding does, so it is FavoriteAddCallback under the name that caller uses.
 */
public final class FavoriteRemoveCallback extends FavoriteAddCallback {
    public FavoriteRemoveCallback(MovieActivityCallback callback, int position, int kind) {
        super(callback, position, kind);
    }
}
