/*
 * Shows catch-up days as rows with a weekday line and a date line, and keeps one row marked as
 * selected. Binding attaches a CatchupDateFocusListener and a ListClickListener to each row. Focus
 * changes come back into updateBackground, which picks the row's drawable from selectedPosition,
 * hasSelection and focus, and reports focus on an unselected day to listener. Code outside sets
 * selectedPosition or hasSelection and then calls notifySelected to redraw the affected row.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fire.tv.player.R;
import com.lanverex.player.models.CatchupModel;

import app.callbacks.CategoryEventListener;
import app.core.VoidResult;

import java.util.List;

public final class CatchupDateAdapter extends RecyclerView.Adapter {

    /**
     * Days shown, in order; null is allowed and counts as an empty list in getItemCount.
     */
    public List<CatchupModel> items;
    public CategoryEventListener<CatchupModel,Integer,Boolean,VoidResult> listener;
    /**
     * Index of the marked day; -1, the start value, matches no row, so no day is marked until it
     * is set.
     */
    public int selectedPosition = -1;
    /**
     * Whether the row at selectedPosition wears the selected look (on by default). CatchUpActivity
     * sets it, with selectedPosition, when focus leaves the day list for the programmes, so that
     * the day being left stays marked.
     */
    public boolean hasSelection = true;

    public CatchupDateAdapter(List<CatchupModel> list, CategoryEventListener<CatchupModel,Integer,Boolean,VoidResult> listener) {
        this.items = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        List<CatchupModel> list = this.items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
       CatchupDateViewHolder holder =(CatchupDateViewHolder)viewHolder;
        final CatchupModel day = this.items.get(position);
       holder.weekText.setText(day.getDayofweek());
       holder.dateText.setText(day.getName());

        // Both listeners keep the position of this bind; a rebind, such as the one notifySelected
        // triggers, replaces them.
        holder.itemView.setOnFocusChangeListener(new CatchupDateFocusListener(CatchupDateAdapter.this, holder, position));
        holder.itemView.setOnClickListener(new ListClickListener(CatchupDateAdapter.this, position, day, 1));
        // Passing the current focus state gives a rebound row that already has focus the focused
        // look at once; for an unselected row this also fires the listener.
        updateBackground(holder, position, holder.itemView.isFocused());
    }

    /**
     * Picks one of four drawables. With selectedPosition 2 and hasSelection true, row 2 focused
     * gets item_focused_selected_bg and row 2 unfocused gets item_vod_selected_bg. Row 3 focused
     * reports (day, 3, false) to listener and then gets live_teim_focus_bg, and row 3 unfocused
     * gets item_group_bg. With hasSelection false, row 2 is handled like row 3.
     */
    public void updateBackground(CatchupDateViewHolder holder, int position, boolean hasFocus) {
        CatchupModel day = this.items.get(position);
        int bgRes;
        View itemView;
        if (hasSelection && selectedPosition == position) {
            itemView = holder.itemView;
            if (hasFocus) {
                bgRes = R.drawable.item_focused_selected_bg;
            } else {
                bgRes = R.drawable.item_vod_selected_bg;
            }
        } else if (hasFocus) {
            listener.onEvent(day,position,false);
            itemView = holder.itemView;
            bgRes = R.drawable.live_teim_focus_bg;
        } else {
            itemView = holder.itemView;
            bgRes = R.drawable.item_group_bg;
        }
        itemView.setBackgroundResource(bgRes);
    }

    /** Redraws the row at position, after selectedPosition or hasSelection changed. */
    public void notifySelected(int position) {
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CatchupDateViewHolder(android.support.v4.media.AppHelpers.inflate(viewGroup, R.layout.item_live_date, viewGroup, false));
    }

    public final class CatchupDateViewHolder extends RecyclerView.ViewHolder {

        public TextView weekText;
        public TextView dateText;

        public CatchupDateViewHolder(View view) {
            super(view);
            this.weekText = (TextView)view.findViewById(R.id.txt_week);
            this.dateText = (TextView)view.findViewById(R.id.txt_date);
        }
    }
}
