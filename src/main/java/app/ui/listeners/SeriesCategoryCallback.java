/*
 * Handles category list events on the series screen and the hidden-categories saved event. A click
 * on a different category clears the search box, loads that category's series from
 * ChannelRepository with the session's M3U flag and sort order, and resets the grid. A focus-only
 * event records categoryPosition. onSaved calls filterCategories.
 */
package app.ui.listeners;

import com.lanverex.player.activities.SeriesActivity;
import com.lanverex.player.models.CategoryModel;

import app.callbacks.CategoryEventListener;
import app.data.ChannelRepository;
import app.ui.fragments.HiddenCategoriesFragment;

public final class SeriesCategoryCallback implements CategoryEventListener, HiddenCategoriesFragment.OnCategoriesSavedListener
{
    public final SeriesActivity activity;
    
    public SeriesCategoryCallback(final SeriesActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onSaved() {
        this.activity.filterCategories();
    }
    
    @Override
    public final void onEvent(final Object item, final Object itemPosition, final Object clicked) {
        final CategoryModel categoryModel = (CategoryModel)item;
        final Integer index = (Integer)itemPosition;
        final Boolean isClick = (Boolean)clicked;
        // If isClick is true the category switches when index differs. If isClick is false only
        // categoryPosition is recorded.
        if (isClick) {
            // Clicking the current category does nothing, so its list and selection stay as they
            // are.
            if (activity.categoryIndex != index.intValue()) {
                activity.searchEdit.setText("");
                activity.categoryIndex = index;
                activity.seriesList = ChannelRepository.getInstance().getSeries(categoryModel, "", activity.sessionManager.isM3u(), activity.sortOrder);
                activity.seriesAdapter.updateCollection(activity.seriesList);
                // Clear the old selection and refresh both rows
                final int selectedPosition = activity.seriesAdapter.selectedPosition;
                activity.seriesAdapter.selectedPosition = -1;
                activity.seriesAdapter.notifyItemChanged(selectedPosition);
                activity.seriesAdapter.notifyItemChanged(activity.seriesAdapter.selectedPosition);
                // Grid focus returns to the first series of the new list.
                activity.seriesGrid.setSelectedPosition(0);
            }
        }
        else {
            activity.categoryPosition = index;
        }
    }
}
