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
    public final void onEvent(final Object o, final Object o2, final Object o3) {
        final SeriesActivity activity = this.activity;
        final CategoryModel categoryModel = (CategoryModel)o;
        final Integer n = (Integer)o2;
        final Boolean b = (Boolean)o3;
        // If b is true the category switches when n differs. If b is false only categoryPosition
        // is recorded.
        if (b) {
            if (activity.categoryIndex != n.intValue()) {
                // The search text is cleared to match the empty filter passed to getSeries.
                activity.searchEdit.setText("");
                activity.categoryIndex = n;
                activity.seriesList = ChannelRepository.getInstance().getSeries(categoryModel, "", activity.sessionManager.isM3u(), activity.sortOrder);
                activity.seriesAdapter.updateCollection(activity.seriesList);
                // Clear the old selection and refresh both rows
                final int selectedPosition = activity.seriesAdapter.selectedPosition;
                activity.seriesAdapter.selectedPosition = -1;
                activity.seriesAdapter.notifyItemChanged(selectedPosition);
                activity.seriesAdapter.notifyItemChanged(activity.seriesAdapter.selectedPosition);
                activity.seriesGrid.setSelectedPosition(0);
            }
        }
        else {
            activity.categoryPosition = n;
        }
    }
}
