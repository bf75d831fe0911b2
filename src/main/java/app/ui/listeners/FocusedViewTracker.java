package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Moves the selected state to the newly chosen row; views[0] is a slot shared with the caller.
 */
public final class FocusedViewTracker extends androidx.leanback.widget.OnChildViewHolderSelectedListener {

    public final View[] views;

    public FocusedViewTracker(View[] views) {
        this.views = views;
    }

    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
        // An empty slot has nothing to clear; a selected row is then stored and marked.
        if (views[0] != null) {
            views[0].setSelected(false);
        }
        if (child != null) {
            views[0] = child.itemView;
            views[0].setSelected(true);
        }
    }
}
