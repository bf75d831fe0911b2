/*
 * Handles category events on the movie screen and the saving of hidden categories. Every category
 * event records the row position on the activity, but only a click on a category other than the
 * current one goes further. A category whose id is in HiddenCategories.ids opens a lock fragment
 * built with the parent password, and its MovieCategoryPinListener receives the position. Any
 * other category clears the search field, reloads the movie list from ChannelRepository and resets
 * the grid and adapter selection. Saving hidden categories makes the activity filter its category
 * list again.
 */
package app.ui.listeners;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.adapters.MovieAdapter;
import app.callbacks.CategoryEventListener;
import app.data.ChannelRepository;
import app.helpers.FragmentHelper;
import app.sync.HiddenCategories;
import app.ui.fragments.HiddenCategoriesFragment;
import app.ui.fragments.LockFragment;

import com.lanverex.player.activities.MovieActivity;
import com.lanverex.player.models.CategoryModel;

public final class MovieCategoryListener
        implements CategoryEventListener, HiddenCategoriesFragment.OnCategoriesSavedListener {

    public final MovieActivity activity;

    public MovieCategoryListener(MovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSaved() {
        this.activity.filterCategories();
    }

    @Override
    public final void onEvent(Object item, Object itemPosition, Object clicked) {
        CategoryModel categoryItem = (CategoryModel) item;
        // Arguments arrive as Object and are cast; a wrong type throws ClassCastException, and a
        // null click flag fails when unboxed on the next check.
        Integer position = (Integer) itemPosition;
        Boolean isClick = (Boolean) clicked;

        activity.categoryPosition = position;

        // Focus-only events stop after the position is recorded, and clicking the current category
        // again does nothing.
        if (!isClick || activity.selectedCategory == position) {
            return;
        }

        if (HiddenCategories.ids.contains(categoryItem.getId())) {
            // open lock fragment unless one is already shown
            FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment existing = fragmentManager.findFragmentByTag("fragment_lock");
            if (existing != null) {
                // When a lock is already present, FragmentHelper.removeExisting receives it with
                // the new transaction, and no second lock is shown on this click.
                FragmentHelper.removeExisting(transaction, existing);
            } else {
                LockFragment lockFragment = LockFragment.newInstance(activity.appSettings.getParentPassword());
                lockFragment.listener = new MovieCategoryPinListener(activity, position);
                lockFragment.show(fragmentManager, "fragment_lock");
            }

            // selectedCategory is left unchanged for a locked category, so another click on the
            // same row reaches the lock again.
            return;
        }

        activity.selectedCategory = position;
        activity.searchField.setText("");


        // With an empty search string, the query covers the whole category, using the activity's
        // isM3u setting and sort order.
        activity.movieResults = ChannelRepository.getInstance().findMovies(categoryItem, "", activity.appSettings.isM3u(), activity.sortOrder);
        activity.movieAdapter.updateCollection(activity.movieResults);
        MovieAdapter movieAdapter = activity.movieAdapter;
        int selectedPosition = movieAdapter.selectedPosition;
        // selectedPosition is reset to -1 before notifyItemChanged is called for the old index, so
        // the old item is refreshed without its selection.
        movieAdapter.selectedPosition = -1;
        movieAdapter.notifyItemChanged(selectedPosition);
        movieAdapter.notifyItemChanged(movieAdapter.selectedPosition);

        // Grid selection goes back to the first item of the new list.
        activity.movieGrid.setSelectedPosition(0);
    }
}
