/*
 * Lists categories with their name and a bracketed count, and gives the row at selectedPosition
 * its own backgrounds. Each bound row gets a RowClickListener and a CategoryFocusListener of kind
 * 0. That focus listener reports focus to listener, skipping it while ignoreFocus is set, and then
 * calls updateBackground. The same updateBackground runs at bind time, so backgrounds stay right
 * when rows are recycled.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fire.tv.player.R;
import com.google.gson.Gson;
import com.lanverex.player.models.CategoryModel;

import app.callbacks.CategoryEventListener;
import app.core.VoidResult;

import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Starts true so the first focus gain after the adapter is created is not reported;
     * CategoryFocusListener clears it on that first gain.
     */
    public boolean ignoreFocus = true;
    public int selectedPosition;
    public CategoryEventListener<CategoryModel, Integer, Boolean , VoidResult > listener;
    public CategoryAdapter(Context context, List<CategoryModel> list, int selectedPosition, CategoryEventListener<CategoryModel, Integer, Boolean, VoidResult> eventListener) {
        categories = list;
        listener = eventListener;
        this.selectedPosition = selectedPosition;
        new Gson();
        context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
    }

    public List<CategoryModel> categories;

    @Override
    public int getItemCount() {
        List<CategoryModel> list = this.categories;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    @SuppressLint({"RecyclerView"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CategoryViewHolder viewHolder=(CategoryViewHolder)holder;
        CategoryModel category = this.categories.get(position);
        viewHolder.name.setText(category.getName());
        // A category whose getCatch_size is 12 shows as "(12)".
        viewHolder.count.setText("(" + category.getCatch_size() + ")");

        viewHolder.itemView.setOnFocusChangeListener(new CategoryFocusListener(CategoryAdapter.this, category, position, viewHolder,0));
        viewHolder.itemView.setOnClickListener(new RowClickListener(CategoryAdapter.this, position, category, 1));
        // Unlike the catch-up day list, binding here only sets the background and never calls
        // listener.
        updateBackground(viewHolder, position, viewHolder.itemView.isFocused());
    }

    public void updateBackground(CategoryAdapter.CategoryViewHolder viewHolder, int position, boolean focused) {
        // The selected row gets item_focused_selected_bg with focus and item_vod_selected_bg
        // without. Other rows get live_teim_focus_bg with focus and item_group_bg without. There
        // is no hasSelection switch here, so the row at selectedPosition is always marked.
        viewHolder.itemView.setBackgroundResource(selectedPosition == position ? focused ? R.drawable.item_focused_selected_bg : R.drawable.item_vod_selected_bg : focused ? R.drawable.live_teim_focus_bg : R.drawable.item_group_bg);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CategoryViewHolder(android.support.v4.media.AppHelpers.inflate(viewGroup, R.layout.item_live_category, viewGroup, false));
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView count;
        public TextView name;

        public CategoryViewHolder(View view) {
            super(view);
            this.name = (TextView)view.findViewById(R.id.txt_name);
            this.count = (TextView)view.findViewById(R.id.txt_count);
        }
    }
}
