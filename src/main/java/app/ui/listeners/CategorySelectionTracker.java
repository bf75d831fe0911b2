/*
 * Keeps at most one row view marked selected by storing it in slot 0 of an array the caller
 * supplies and keeps.
 */
package app.ui.listeners;

import android.view.View;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

public final class CategorySelectionTracker extends OnChildViewHolderSelectedListener {
    public final View[] views;

    public CategorySelectionTracker(View[] views) {
        this.views = views;
    }
    @Override
    public final void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder viewHolder, int position, int subposition) {
        // An empty slot has nothing to clear; a selected row is then stored and marked.
        if (this.views[0] != null) {
            // reset
            this.views[0].setSelected(false);
        }
        // A null holder unmarks the old row but leaves slot 0 pointing at it, so a later selection
        // calls setSelected(false) on it once more.
        if (viewHolder != null) {
            // set
            this.views[0] = viewHolder.itemView;
            this.views[0].setSelected(true);
        }
    }
}
