/*
 * Handles a tap on a series tile. It moves the adapter's selection to this tile, redraws the old
 * and new tiles, and opens SeriesInfoActivity with the series id, name and a category name. For
 * non-M3U sessions the category name is looked up by id in TivimateApp.seriesCategories. For M3U
 * sessions it is read from the series itself.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import com.lanverex.player.activities.SeriesActivity;
import com.lanverex.player.activities.SeriesInfoActivity;
import com.lanverex.player.apps.TivimateApp;
import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.SeriesModel;

public final class SeriesClickListener implements View.OnClickListener {
    public final SeriesAdapter adapter;
    public final int position;
    public final SeriesModel series;

    public SeriesClickListener(SeriesAdapter seriesAdapter, int position, SeriesModel seriesModel) {
        this.adapter = seriesAdapter;
        this.position = position;
        this.series = seriesModel;
    }

    @Override
    public final void onClick(View view) {
        SeriesAdapter seriesAdapter = this.adapter;
        int position = this.position;
        SeriesModel seriesModel = this.series;

        // selectedPosition is set before both notifyItemChanged calls, so both see the new value.
        int oldPosition = seriesAdapter.selectedPosition;
        seriesAdapter.selectedPosition = position;
        seriesAdapter.notifyItemChanged(oldPosition);
        seriesAdapter.notifyItemChanged(position);

        SeriesActivity.AdapterHost host = (SeriesActivity.AdapterHost) seriesAdapter.host;
        Intent intent = new Intent(host.activity, SeriesInfoActivity.class);
        intent.putExtra("series_id", seriesModel.getSeries_id());
        intent.putExtra("name", seriesModel.getName());

        if (!host.activity.sessionManager.isM3u()) {
            // Fallback used when no loaded category's id matches the series' category id.
            String categoryName = "UnNamed Category";

            String categoryId = seriesModel.getCategory_id();

            // Look the category name up among the loaded categories
            for (CategoryModel category : TivimateApp.seriesCategories) {
                // The first match wins, and ids that differ only in letter case still match.
                if (categoryId.equalsIgnoreCase(category.getId())) {
                    categoryName = category.getName();
                    break;
                }
            }

            intent.putExtra("category_name", categoryName);
            host.activity.startActivity(intent);
            // Returns after starting the activity, so the M3U extra below is not also written or a
            // second activity started.
            return;
        }

        intent.putExtra("category_name", seriesModel.getCategory_name());
        host.activity.startActivity(intent);
    }
}
