/*
 * A focus handler made for one bound row of LiveCategoryAdapter, holding that row's category,
 * position and holder. On a focus gain it either just clears the adapter's one-shot
 * ignoreNextFocus flag or, when the flag is already false, reports the category through
 * adapter.onSelect with false. On gain and loss alike, it then restyles the row with
 * updateItemStyle.
 */
package app.adapters;

import android.view.View;

import com.lanverex.player.models.CategoryModel;

public final class LiveCategoryFocusListener implements View.OnFocusChangeListener {

    public final LiveCategoryAdapter adapter;
    public final CategoryModel category;
    public final int position;
    public final LiveCategoryAdapter.LiveCategoryHolder holder;

    public LiveCategoryFocusListener(LiveCategoryAdapter adapter, CategoryModel category, int position, LiveCategoryAdapter.LiveCategoryHolder holder) {
        this.adapter = adapter;
        this.category = category;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {

        LiveCategoryAdapter adapter = this.adapter;
        CategoryModel category = this.category;
        int position = this.position;
        LiveCategoryAdapter.LiveCategoryHolder holder = this.holder;
        if (hasFocus) {
            // ignoreNextFocus starts true, so the first focus gain does not fire onSelect; later
            // gains fire it with false, unlike clicks.
            if (adapter.ignoreNextFocus) adapter.ignoreNextFocus = false;
            else adapter.onSelect.onEvent(category, position, false);
        }
        // Runs on both gain and loss so the row drops its focus look.
        adapter.updateItemStyle(holder, position, hasFocus);
    }
}
