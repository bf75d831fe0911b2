/*
 * Lists live-TV categories with each category's channel count and styles rows by selection and
 * focus. Every bind queries ChannelRepository for that category's channels, using the account's
 * m3u flag and sort order from AccountSettings. A click goes to MediaClickListener with type 0,
 * which moves selectedIndex, rebinds the old and new rows and calls onSelect. Focus changes go to
 * LiveCategoryFocusListener, and updateItemStyle chooses the background from whether the row is
 * selected and whether it is focused.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fire.tv.player.R;
import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.EPGChannel;

import io.realm.RealmResults;

import java.util.List;

import app.callbacks.CategoryEventListener;
import app.core.VoidResult;
import app.data.AccountSettings;
import app.data.ChannelRepository;

public final class LiveCategoryAdapter extends RecyclerView.Adapter {

    public List<CategoryModel> categories;
    public CategoryEventListener<CategoryModel, Integer, Boolean, VoidResult> onSelect;
    /**
     * Position of the selected category; MediaClickListener rewrites it on click.
     */
    public int selectedIndex;

    /**
     * Holds only the last query result; each bind overwrites it.
     */
    public RealmResults<EPGChannel> channelList;
    public AccountSettings settings;
    public boolean ignoreNextFocus = true;

    public LiveCategoryAdapter(Context context, List<CategoryModel> list, int selectedIndex, CategoryEventListener<CategoryModel, Integer, Boolean, VoidResult> categoryEventListener) {
        categories = list;
        onSelect = categoryEventListener;
        this.selectedIndex = selectedIndex;
        // Settings are read once here and reused on every bind for the m3u flag and the channel
        // sort.
        settings = new AccountSettings(context);
    }

    @Override
    public final int getItemCount() {
        List<CategoryModel> list = categories;
        return list == null ? 0 : list.size();
    }

    // creates the view holder for one row
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LiveCategoryHolder(android.support.v4.media.AppHelpers.inflate(viewGroup, R.layout.item_live_category, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        LiveCategoryHolder holder = (LiveCategoryHolder) viewHolder;
        CategoryModel category = categories.get(position);
        holder.nameView.setText(category.getName());
        // A full channel query runs on each bind, with an empty string as the filter. After
        // several binds the field holds the channels of whichever row was bound last.
        channelList = ChannelRepository.getInstance().getChannels(category, "", settings.isM3u(), settings.getChannelSort());
        // The count is shown in parentheses, so 42 channels becomes "(42)".
        holder.countView.setText(android.support.v4.media.AppHelpers.newBuilder("(").append(channelList.size()).append(")").toString());

        holder.itemView.setOnFocusChangeListener(new LiveCategoryFocusListener(this, category, position, holder));
        holder.itemView.setOnClickListener(new MediaClickListener(this, position, category, 0));
        // Styling from the view's current focus means a recycled view that still has focus keeps
        // the focused look after rebinding.
        updateItemStyle(holder, position, holder.itemView.isFocused());

    }



    /**
     * Chooses one of four backgrounds from selected versus not and focused versus not. The name
     * view's selected state follows focus alone, whether or not the row is the selected one.
     */
    public final void updateItemStyle(LiveCategoryHolder holder, int position, boolean hasFocus) {
        if (this.selectedIndex == position) {
            if (hasFocus) {
                holder.itemView.setBackgroundResource(R.drawable.item_focused_selected_bg);
                holder.nameView.setSelected(true);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.item_vod_selected_bg);
                holder.nameView.setSelected(false);
            }
        } else if (hasFocus) {
            holder.itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
            holder.nameView.setSelected(true);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.item_group_bg);
            holder.nameView.setSelected(false);
        }
    }

    public final class LiveCategoryHolder extends RecyclerView.ViewHolder {
        public TextView countView;
        public TextView nameView;

        public LiveCategoryHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.txt_name);
            this.countView = (TextView) view.findViewById(R.id.txt_count);
        }
    }

}
