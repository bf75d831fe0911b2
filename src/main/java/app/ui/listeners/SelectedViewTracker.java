package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps only the view held in views[0] selected; the one-element array is shared with the caller.
 */
public final class SelectedViewTracker extends androidx.leanback.widget.OnChildViewHolderSelectedListener {

    public final View[] views;

    public SelectedViewTracker(View[] views) {
        this.views = views;
    }

    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
        // Move the "selected" state from the previously tracked view to the newly selected one
        if (views[0] != null) {
            views[0].setSelected(false);
        }
        if (child != null) {
            views[0] = child.itemView;
            views[0].setSelected(true);
        }
    }
}
