/*
 * Draws each category from the categories list with a title count fetched from ChannelRepository
 * during the bind: movies or series depending on isMovie, matched by id or by name depending on
 * isM3u. selectedPosition is shared with the click listener, which moves it, and with
 * updateBackground, which each bind uses to pick the row's look. refresh rebinds the rows, so
 * every row drawn again also queries its count again.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fire.tv.player.R;
import com.lanverex.player.models.CategoryModel;

import java.util.List;

import app.callbacks.CategoryEventListener;
import app.core.VoidResult;
import app.data.ChannelRepository;

/**
 * Category list of the movie and series browsers. Each row shows the category name and how many
 * titles it holds. Focusing a row reports it to the listener with FALSE (EpisodeFocusListener
 * kind 2); clicking it selects it and reports it with TRUE (ListClickListener kind 4).
 */
public final class MovieCategoryAdapter extends RecyclerView.Adapter<MovieCategoryAdapter.MovieCategoryViewHolder> {

    /** The rows; the browser replaces this list when the category filter changes. */
    public List<CategoryModel> categories;
    /** Index of the selected (opened) category, -1 when none is selected. */
    public int selectedPosition;
    /** The playlist is an M3U list: categories are matched by name, not by id. */
    public final boolean isM3u;
    /** true for the movie browser, false for the series browser (which titles are counted). */
    public final boolean isMovie;
    /**
     * Receives (category, position, clicked) from the listeners built in onBindViewHolder.
     */
    public CategoryEventListener<CategoryModel, Integer, Boolean, VoidResult> listener;

    public MovieCategoryAdapter(List<CategoryModel> categories, int selectedPosition, boolean isM3u, boolean isMovie, CategoryEventListener<CategoryModel, Integer, Boolean, VoidResult> listener) {
        this.categories = categories;
        this.selectedPosition = selectedPosition;
        this.isM3u = isM3u;
        this.isMovie = isMovie;
        this.listener = listener;
    }

    /** Redraws every row, after the list or the selection changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null categories list shows no rows instead of failing.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public MovieCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MovieCategoryViewHolder(android.support.v4.media.AppHelpers.inflate(parent, R.layout.item_movie_category, parent, false));
    }

    @Override
    public void onBindViewHolder(MovieCategoryViewHolder holder, int position) {
        CategoryModel category = categories.get(position);
        holder.titleText.setText(category.getName());
        // A fresh repository query runs on every bind and only its size is shown, so each row
        // drawn or redrawn costs one full query and the count reflects the data at that moment.
        int count = isMovie
                ? ChannelRepository.getInstance().findMovies(category, "", isM3u, 0).size()
                : ChannelRepository.getInstance().getSeries(category, "", isM3u, 0).size();
        holder.countText.setText(String.valueOf(count));
        // Listeners are rebuilt each bind so a recycled row reports its new category and position,
        // not the old ones.
        holder.itemView.setOnFocusChangeListener(new EpisodeFocusListener(this, category, position, holder, 2));
        holder.itemView.setOnClickListener(new ListClickListener(this, position, category, 4));
        // A recycled row may already hold focus, so its background follows its focus state.
        updateBackground(holder, position, holder.itemView.isFocused());
    }

    /**
     * One of four backgrounds: selected and focused, selected, focused, or neither (as the live
     * category list).
     */
    public void updateBackground(MovieCategoryViewHolder holder, int position, boolean focused) {
        // Example: with selectedPosition 2, row 2 is item_focused_selected_bg when focused and
        // item_vod_selected_bg when not; row 3 is live_teim_focus_bg when focused and
        // item_group_bg when not.
        holder.itemView.setBackgroundResource(selectedPosition == position
                ? (focused ? R.drawable.item_focused_selected_bg : R.drawable.item_vod_selected_bg)
                : (focused ? R.drawable.live_teim_focus_bg : R.drawable.item_group_bg));
    }

    /**
     * Holds the name and count views, found once when the row is created.
     */
    public static final class MovieCategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView countText;

        public MovieCategoryViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.txt_name);
            countText = view.findViewById(R.id.txt_count);
        }
    }
}
