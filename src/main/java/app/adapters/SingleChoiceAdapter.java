/*
 * Binds name strings to CheckedTextView rows and keeps one checked row at selectedIndex. A click
 * runs SingleChoiceClickListener's default branch, which stores the new index, asks for the old
 * and new rows to be rebound and calls onSelect with the position and true. Rebinding then
 * unchecks the old row and checks the new one, which also requests focus. Each row's focus changes
 * go to a HolderFocusListener built for its holder.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fire.tv.player.R;

import java.util.List;

import app.callbacks.IndexCallback;
import app.core.VoidResult;
import app.focus.HolderFocusListener;

/**
 * Single-choice list of category names; only the row at selectedIndex is checked, and each row
 * gets its own click and focus listeners built with its position.
 */
public final class SingleChoiceAdapter extends RecyclerView.Adapter {

    public List<String> categories;
    /**
     * Index of the checked row; a value matching no row, such as -1, leaves every row unchecked.
     */
    public int selectedIndex;
    public IndexCallback<Integer, Boolean, VoidResult> onSelect;

    public SingleChoiceAdapter(List<String> list, int selectedIndex, IndexCallback<Integer, Boolean, VoidResult> indexCallback) {
        categories = list;
        this.selectedIndex = selectedIndex;
        onSelect = indexCallback;
    }

    @Override
    public final int getItemCount() {
        List<String> list = this.categories;
        // A null list counts as empty instead of failing.
        return list == null ? 0 : list.size();
    }

    // creates the view holder for one row
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Attach false because RecyclerView attaches the row itself.
        return new HideCategoryHolder(android.support.v4.media.AppHelpers.inflate(parent, R.layout.item_hide_category, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        HideCategoryHolder holder =(HideCategoryHolder) viewHolder;
        holder.nameView.setText(categories.get(position));
        // Both branches set the checked state because holders are reused; without the else a
        // recycled row would keep another row's check.
        if (selectedIndex == position) {
            holder.nameView.setChecked(true);
            // The selected row asks for focus every time it is bound, so a rebind or refresh pulls
            // focus back onto it.
            holder.itemView.requestFocus();
        }else {
            holder.nameView.setChecked(false);
        }

        // Kind 1 makes the listener cast back to this adapter; the position is the one captured at
        // this bind.
        holder.itemView.setOnClickListener(new SingleChoiceClickListener(this, position, 1));
        holder.itemView.setOnFocusChangeListener(new HolderFocusListener(holder, 2));
    }

    public final class HideCategoryHolder extends RecyclerView.ViewHolder {

        public CheckedTextView nameView;

        public HideCategoryHolder(View item) {
            super(item);

            nameView = item.findViewById(R.id.txt_name);
        }
    }

}
