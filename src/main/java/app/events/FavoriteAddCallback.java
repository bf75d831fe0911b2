/*
 * An ActionListener passed to a favourite write: on completion it re-reads the favourite movie
 * names through the repository, stores them in the activity's settings, then redraws one grid
 * card.
 */
package app.events;

import com.lanverex.player.activities.MovieActivityCallback;

import app.data.ActionListener;
import app.data.ChannelRepository;

/**
 * Completion of a long-press favourite write in the movie grid (the movie was added to the
 * favourites): stores the names of the favourite movies in the settings, as the info screen does,
 * and redraws the card so its star follows the new state.
 */
public class FavoriteAddCallback implements ActionListener {

    public final MovieActivityCallback callback;
    /** Grid position of the card that was long-pressed. */
    public final int position;

    /**
     * kind is the caller's callback number (2 for this class); the behaviour does not depend on it.
     */
    public FavoriteAddCallback(MovieActivityCallback callback, int position, int kind) {
        // kind is not stored.
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onRefresh() {
        // Read after the commit, so the saved list includes or omits the movie just changed.
        callback.activity.appSettings.setFavoriteMovies(ChannelRepository.getInstance().getFavoriteMovies());
        // Only the card at position is rebound, not the whole grid.
        callback.activity.movieAdapter.notifyItemChanged(position);
    }
}
