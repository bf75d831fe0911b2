package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps one view marked selected, tracked in slot 0 of the shared array.
 */
public final class ItemSelectionListener extends androidx.leanback.widget.OnChildViewHolderSelectedListener {
    public final View[] views;

    // Moves the selected state from the previously selected view to the newly selected row.
    @Override
    public final void onChildViewHolderSelected(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int position, int subposition) {
        // An empty slot has nothing to clear; a selected row is then stored and marked.
        if (views[0] != null) {
            views[0].setSelected(false);
        }
        if (viewHolder != null) {
            views[0] = viewHolder.itemView;
            views[0].setSelected(true);
        }
    }

    public ItemSelectionListener(View[] views) {
        this.views = views;
    }
}
