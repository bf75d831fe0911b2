package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Moves the selected state to the newly chosen row; views[0] is a slot shared with the caller.
 */
public final class ActiveViewTracker extends androidx.leanback.widget.q_2 {

    public final View[] views;

    public ActiveViewTracker(View[] views) {
        this.views = views;
    }

    @Override
    public void a(RecyclerView parent, RecyclerView.a0_2 child, int position) {
        // Skipped while views[0] is null, so the slot must be seeded first.
        if (views[0] != null) {
            views[0].setSelected(false);
            views[0] = child.a;
            views[0].setSelected(true);
        }
    }
}
