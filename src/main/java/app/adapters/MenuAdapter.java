/*
 * Binds a caller-owned list of MenuItem entries, reading it on every count and bind, so edits to
 * that list appear only after the caller notifies the adapter. Each bind sets the title and
 * installs a click lambda that captures the item itself, so a click always reports the entry that
 * row was last bound to.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.CategoryEventListener;
import app.core.VoidResult;
import app.sync.MenuItem;

import com.fire.tv.player.R;

import java.util.List;

/**
 * The playlist connect menu (ConnectFragment): one text row per entry. A click reports the entry,
 * its id (the action: 0 connect, 1 check, 2 edit) and true. Focus is not reported, because the
 * receiver (CallbackAdapter kind 13) acts on every call.
 */
public final class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder> {

    public final List<MenuItem> items;
    public final CategoryEventListener<MenuItem, Integer, Boolean, VoidResult> listener;

    public MenuAdapter(List<MenuItem> items, CategoryEventListener<MenuItem, Integer, Boolean, VoidResult> listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Attach false: RecyclerView adds the row to the list itself.
        return new MenuHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        MenuItem item = items.get(position);
        holder.title.setText(item.title);
        // The item's id, not the row position, goes out as the second argument, so an entry's
        // action stays tied to it wherever it sits in the list.
        holder.itemView.setOnClickListener(v -> listener.onEvent(item, item.id, true));
    }

    /** One menu row. */
    public static final class MenuHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public MenuHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_name);
        }
    }
}
