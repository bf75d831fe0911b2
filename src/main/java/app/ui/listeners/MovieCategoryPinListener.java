/*
 * Handles the outcome of the PIN dialog for a locked movie category. An empty or wrong PIN only
 * shows a toast with the localized message. A correct PIN makes the stored position the selected
 * category, empties the search field, reloads the movies through ChannelRepository and moves the
 * grid back to its first item.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.lanverex.player.activities.MovieActivity;
import com.lanverex.player.models.CategoryModel;

import app.data.ChannelRepository;
import app.ui.fragments.LockFragment;

/**
 * PIN callbacks for a locked movie category; only onPinCorrect opens the category at position.
 */
public final class MovieCategoryPinListener implements LockFragment.LockListener {

    public final MovieActivity activity;
    public final int position;

    public MovieCategoryPinListener(MovieActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onPinEmpty() {
        Toast.makeText(activity, activity.words.getPut_pin_code(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPinIncorrect() {
        Toast.makeText(activity, activity.words.getPin_incorrect(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPinCorrect() {
        activity.selectedCategory = position;
        activity.searchField.setText("");
        // The query passes an empty search string, matching the field just cleared, together with
        // the M3U flag and the current sortOrder. position indexes activity.categories, whose
        // entry is cast to CategoryModel.
        activity.movieResults = ChannelRepository.getInstance()
                .findMovies((CategoryModel) activity.categories.get(position), "", activity.appSettings.isM3u(), activity.sortOrder);
        activity.movieAdapter.updateCollection(activity.movieResults);
        app.adapters.MovieAdapter movieAdapter = activity.movieAdapter;
        // The old value is saved before selectedPosition becomes -1, so the row that was
        // highlighted can still be redrawn.
        int old = movieAdapter.selectedPosition;
        movieAdapter.selectedPosition = -1;
        movieAdapter.notifyItemChanged(old);
        movieAdapter.notifyItemChanged(movieAdapter.selectedPosition);
        // The grid's selection returns to the first movie of the reloaded list.
        activity.movieGrid.setSelectedPosition(0);
    }
}
