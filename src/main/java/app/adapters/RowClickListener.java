/*
 * A single click listener type for two adapters, where kind decides how adapter and item are cast.
 * Kind 1 needs a CategoryAdapter with a CategoryModel, and any other kind an EpgAdapter with a
 * CatchUpEpg; otherwise onClick throws ClassCastException. Only the category branch changes
 * adapter state, moving selectedPosition and redrawing rows before it calls the listener.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanverex.player.models.CatchUpEpg;
import com.lanverex.player.models.CategoryModel;

/**
 * Click on a row of the catch-up browser. Kind 1 is a CategoryAdapter row: the selection moves to
 * it and the listener gets (category, position, TRUE). Kind 0 is an EpgAdapter row: the listener
 * gets (programme, position, TRUE). The focus listeners report the same rows with false.
 */
public final class RowClickListener implements View.OnClickListener {

    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final int position;
    public final Object item;

    public RowClickListener(RecyclerView.Adapter adapter, int position, Object item, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.kind = kind;
    }

    /** The EpgAdapter form (kind 0). */
    public RowClickListener(EpgAdapter adapter, CatchUpEpg programme, int position) {
        // Sets kind 0, so clicks take the EpgAdapter branch.
        this(adapter, position, programme, 0);
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            CategoryAdapter categoryAdapter = (CategoryAdapter) adapter;
            int previous = categoryAdapter.selectedPosition;
            // The new position is stored before the redraws so both rebinds see it; clicking the
            // row that is already selected redraws it twice.
            categoryAdapter.selectedPosition = position;
            // Both rows are redrawn so that the old one loses its selected look; -1 is no row.
            if (previous != -1) {
                categoryAdapter.notifyItemChanged(previous);
            }
            categoryAdapter.notifyItemChanged(position);
            categoryAdapter.listener.onEvent((CategoryModel) item, position, Boolean.TRUE);
        } else {
            ((EpgAdapter) adapter).listener.onEvent((CatchUpEpg) item, position, Boolean.TRUE);
        }
    }
}
