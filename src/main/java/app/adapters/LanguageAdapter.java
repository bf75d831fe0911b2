/*
 * Binds each LanguageModel name into a checkable row and checks only the row at selectedPosition.
 * Focus styling is left to HolderFocusListener with 1. Binding the checked row requests focus for
 * it, so focus moves to the current language when that row is drawn.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fire.tv.player.R;
import com.lanverex.player.models.LanguageModel;

import app.callbacks.IndexCallback;
import app.core.VoidResult;
import app.focus.HolderFocusListener;

import java.util.List;

/**
 * Single-choice language list. selectedPosition marks the checked row, and a click moves it
 * through SingleChoiceClickListener kind 0.
 */
public final class LanguageAdapter extends RecyclerView.Adapter {
    public List<LanguageModel> items;
    /**
     * The constructor overwrites this start value. A value outside 0 to size-1 leaves every row
     * unchecked and requests no focus.
     */
    public int selectedPosition = 0;
    public IndexCallback<Integer, Boolean, VoidResult> listener;

    public LanguageAdapter(List<LanguageModel> list, int selectedPosition, IndexCallback<Integer, Boolean, VoidResult> listener) {
        this.items = list;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        List<LanguageModel> list = this.items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint({"RecyclerView"}) int position) {
        LanguageViewHolder holder = (LanguageViewHolder)viewHolder;
        holder.checkedText.setText(items.get(position).getName());
        // Set on every bind, true or false, so a recycled holder never keeps the check of its
        // former row.
        holder.checkedText.setChecked(selectedPosition == position);
        holder.itemView.setOnClickListener(new SingleChoiceClickListener(LanguageAdapter.this, position,0));
        holder.itemView.setOnFocusChangeListener(new HolderFocusListener(holder,1));

        if (this.selectedPosition == position) {
            // Runs on every bind of that row, not only the first, so any rebind pulls focus back
            // to it.
            holder.itemView.requestFocus();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LanguageViewHolder(android.support.v4.media.AppHelpers.inflate(viewGroup, R.layout.item_hide_category, viewGroup, false));
    }

    public final class LanguageViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView checkedText;

        public LanguageViewHolder(View view) {
            super(view);
            this.checkedText = (CheckedTextView)view.findViewById(R.id.txt_name);
        }
    }
}
