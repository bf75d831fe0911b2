/*
 * Toggles a movie's favourite state on long press through ChannelRepository, keyed by the movie
 * name. A favourite is removed with a FavoriteRemoveCallback. A non-favourite is added with a
 * FavoriteAddCallback, unless the activity's current category is listed in HiddenCategories.ids.
 * Both callbacks get the adapter's MovieActivityCallback and the bind-time position.
 */
package app.adapters;

import android.view.View;

import com.lanverex.player.activities.MovieActivityCallback;
import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.MovieModel;

import app.data.ChannelRepository;
import app.events.FavoriteAddCallback;
import app.events.FavoriteRemoveCallback;
import app.sync.HiddenCategories;

import java.util.Objects;

public final class MovieLongClickListener implements View.OnLongClickListener {
    public final MovieModel movie;
    public final int position;
    public final MovieAdapter adapter;

    public MovieLongClickListener(MovieAdapter movieAdapter, MovieModel movieModel, int position) {
        this.adapter = movieAdapter;
        this.movie = movieModel;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        MovieAdapter adapter = this.adapter;
        MovieModel movie = this.movie;
        int position = this.position;
        Objects.requireNonNull(adapter);
        boolean isFavorite = movie.isIs_favorite();
        MovieActivityCallback callback = (MovieActivityCallback) adapter.callback;
        Objects.requireNonNull(callback);
        if (isFavorite) {
            ChannelRepository repository = ChannelRepository.getInstance();
            String name = movie.getName();
            FavoriteRemoveCallback removeCallback = new FavoriteRemoveCallback(callback, position,3);
            repository.setFavorite(name, false, removeCallback);
        } else if (callback.activity.selectedCategory < 0 || !HiddenCategories.ids.contains(((CategoryModel) callback.activity.categories.get(callback.activity.selectedCategory)).getId())) {
            ChannelRepository repository = ChannelRepository.getInstance();
            String name = movie.getName();
            FavoriteAddCallback addCallback = new FavoriteAddCallback(callback,position,2);
            repository.setFavorite(name, true, addCallback);
        }
        // Returns true even when nothing changed, which marks the long press as handled, so no
        // click follows it.
        return true;
    }
}
