package app.ui.listeners;

import android.view.View;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

public final class SecondViewSelectionTracker extends OnChildViewHolderSelectedListener {
    public final View[] views;

    public SecondViewSelectionTracker(View[] views) {
        this.views = views;
    }
    @Override
    public final void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder viewHolder, int position, int subposition) {
        // The highlight moves only once views[0] already holds a view; a null slot is never filled
        // here.
        if (this.views[0] != null) {
            // reset
            this.views[0].setSelected(false);
            // set
            this.views[0] = viewHolder.itemView;
            this.views[0].setSelected(true);
        }
    }
}
