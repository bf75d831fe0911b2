/*
 * Shows settings menu entries with an icon and a title; only the row at selectedPosition also
 * shows an alert icon. Focus goes to ItemFocusListener, which reports the focused MenuItem to
 * listener and swaps the home drawables. Clicks go to ItemClickListener with 2.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fire.tv.player.R;

import app.callbacks.CategoryEventListener;
import app.core.VoidResult;
import app.sync.MenuItem;

import java.util.List;

public final class SettingAdapter extends RecyclerView.Adapter {
    public CategoryEventListener<MenuItem,Integer,Boolean,VoidResult> listener;
    public List<MenuItem> items;
    public int selectedPosition = 0;

    public SettingAdapter(List<MenuItem> list, int selectedPosition, CategoryEventListener<MenuItem,Integer,Boolean,VoidResult> listener) {
        this.items = list;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        // items must not be null, because its size is read without a check.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an entry's id changes when entries move.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SettingViewHolder holder = (SettingViewHolder)viewHolder;
        holder.icon.setImageResource(items.get(position).icon);
        holder.label.setText(items.get(position).title);
        // Either state is set on each bind, so a recycled holder drops the alert of its former
        // row.
        holder.alertIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        holder.itemView.setOnFocusChangeListener(new ItemFocusListener(SettingAdapter.this, position, holder));
        holder.itemView.setOnClickListener(new ItemClickListener(SettingAdapter.this, position, 2));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SettingViewHolder(android.support.v4.media.AppHelpers.inflate(viewGroup, R.layout.item_setting, viewGroup, false));
    }

    public final class SettingViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView alertIcon;
        public TextView label;

        public SettingViewHolder(View view) {
            super(view);
            this.icon = (ImageView)view.findViewById(R.id.image_setting);
            this.alertIcon = (ImageView)view.findViewById(R.id.image_alert);
            this.label = (TextView)view.findViewById(R.id.txt_setting);
        }
    }
}
