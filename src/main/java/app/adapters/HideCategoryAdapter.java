/*
 * Shows a checkable row for each category name, reading the check state from a parallel boolean
 * array. Clicks go to ItemClickListener with 0 and focus styling to HolderFocusListener with 1.
 * setAllChecked sets every flag at once and redraws the whole list.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fire.tv.player.R;

import app.callbacks.IndexCallback;
import app.core.VoidResult;
import app.focus.HolderFocusListener;

public final class HideCategoryAdapter extends RecyclerView.Adapter {

    public IndexCallback<Integer, Boolean, VoidResult> listener;
    /**
     * Indexed like names and must be at least as long. This is the caller's own array, so the
     * writes in setAllChecked are seen by the caller too.
     */
    public boolean[] checked;
    public String[] names;

    public HideCategoryAdapter(String[] names, boolean[] checked, IndexCallback<Integer, Boolean, VoidResult> callback) {
        this.names = names;
        this.checked = checked;
        this.listener = callback;
    }

    @Override
    public int getItemCount() {
        // names must be non-null, because its length is used as the row count with no null check.
        return this.names.length;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint({"RecyclerView"}) int position) {
        HideCategoryViewHolder holder = (HideCategoryViewHolder)viewHolder;
        holder.checkedText.setText(this.names[position]);
        holder.checkedText.setChecked(this.checked[position]);

        holder.itemView.setOnClickListener(new ItemClickListener(this, position, 0));

        holder.itemView.setOnFocusChangeListener(new HolderFocusListener(holder, 1));
    }

    public void setAllChecked(boolean value) {
        for (int index = 0; index < this.names.length; index++) {
            this.checked[index] = value;
        }
        // notifyDataSetChanged rebinds every visible row, so each CheckedTextView picks up the new
        // flag.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new HideCategoryViewHolder(android.support.v4.media.AppHelpers.inflate(viewGroup, R.layout.item_hide_category, viewGroup, false));
    }

    public final class HideCategoryViewHolder extends RecyclerView.ViewHolder {

        public CheckedTextView checkedText;

        public HideCategoryViewHolder(View view) {
            super(view);
            this.checkedText = (CheckedTextView)view.findViewById(R.id.txt_name);
        }
    }
}
