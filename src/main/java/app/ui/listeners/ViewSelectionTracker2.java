package app.ui.listeners;

import android.view.View;

import androidx.leanback.widget.q_2;
import androidx.recyclerview.widget.RecyclerView;

public final class ViewSelectionTracker2 extends q_2 {
    public final View[] views;

    public ViewSelectionTracker2(View[] views) {
        this.views = views;
    }
    @Override
    public final void a(RecyclerView parent, RecyclerView.a0_2 viewHolder, int position) {
        // The highlight moves only once views[0] already holds a view; a null slot is never filled
        // here.
        if (this.views[0] != null) {
            // reset
            this.views[0].setSelected(false);
            // set
            this.views[0] = viewHolder.a;
            this.views[0].setSelected(true);
        }
    }
}
