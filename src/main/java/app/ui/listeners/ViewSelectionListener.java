package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The selected child is kept in slot 0 of an array shared by reference with whoever created this
 * listener.
 */
public final class ViewSelectionListener extends androidx.leanback.widget.OnChildViewHolderSelectedListener
{
    public final View[] selectedViews;
    
    public ViewSelectionListener(final View[] selectedViews) {
        this.selectedViews = selectedViews;
    }
    
    // Moves the selected state from the previous view to the newly selected one
    @Override
    public final void onChildViewHolderSelected(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final int position, final int subposition) {
        // An empty slot has nothing to clear; a selected row is then stored and marked.
        if (selectedViews[0] != null) {
            selectedViews[0].setSelected(false);
        }
        if (viewHolder != null) {
            this.selectedViews[0] = viewHolder.itemView;
            this.selectedViews[0].setSelected(true);
        }
    }
}
