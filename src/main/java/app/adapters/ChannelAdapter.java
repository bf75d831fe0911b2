/*
 * Binds EPGChannel rows from Realm results held by RealmBaseAdapter, which getItem reads and
 * updateCollection replaces. Every bind builds fresh focus, click and long-press listeners
 * carrying that row's channel and position. A row's look comes from updateBackground, which
 * compares the position with selectedPosition and the focus state. selectedPosition is therefore
 * shared state: setChannels and the click listener change it, and rows reflect it only once they
 * are redrawn.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fire.tv.player.R;
import com.lanverex.player.models.EPGChannel;

import app.core.VoidResult;
import app.events.ChannelEventListener;

import io.realm.RealmResults;

/**
 * Channel list of the live screen and the catch-up browser. Each row shows the channel number,
 * logo, name and a mark when it is a favourite. Focusing a row reports it to the listener as
 * (channel, position, false, false) (CategoryFocusListener), clicking it selects it and reports
 * (channel, position, true, false) (ListClickListener kind 3), and a long press asks for the
 * favourite toggle with (channel, position, false, true). The rows follow the results as they
 * change (a favourite or recent channel removed while its category is shown leaves the list).
 */
public final class ChannelAdapter extends RealmBaseAdapter<EPGChannel, RecyclerView.ViewHolder> {

    /**
     * Glide loads each row's logo against this context.
     */
    public Context context;
    /** Row of the selected (playing or opened) channel, -1 when none is selected. */
    public int selectedPosition;
    public ChannelEventListener<EPGChannel, Integer, Boolean, Boolean, VoidResult> listener;

    public ChannelAdapter(Context context, RealmResults<EPGChannel> channels, int selectedPosition,
                          ChannelEventListener<EPGChannel, Integer, Boolean, Boolean, VoidResult> listener) {
        super(channels);
        this.context = context;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    /** Shows another channel list (a new category or search) with the given row selected. */
    public void setChannels(RealmResults<EPGChannel> channels, int selectedPosition) {
        // Stored before updateCollection so rows bound for the new results already compare against
        // the new selection.
        this.selectedPosition = selectedPosition;
        updateCollection(channels);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attach false because RecyclerView adds the row to the list itself.
        return new ChannelViewHolder(android.support.v4.media.AppHelpers.inflate(parent, R.layout.item_live_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChannelViewHolder holder = (ChannelViewHolder) viewHolder;
        EPGChannel channel = getItem(position);
        // The number text is getNum as a string, the same form ChannelNumberRunnable compares
        // typed digits with.
        holder.numberText.setText(String.valueOf(channel.getNum()));
        holder.nameText.setText(channel.getName());
        // Set in both cases because rows are reused.
        holder.favoriteImage.setVisibility(channel.is_favorite() ? View.VISIBLE : View.GONE);
        String icon = channel.getStream_icon();
        // A null or empty icon becomes a null model, so Glide shows home_logo rather than
        // requesting a blank address; the same drawable covers loading and failed loads.
        Glide.with(context)
                .load(icon == null || icon.isEmpty() ? null : icon)
                .placeholder(R.drawable.home_logo)
                .error(R.drawable.home_logo)
                .into(holder.logoImage);

        // Listeners are replaced on each bind because a recycled holder would otherwise report the
        // channel and position it was last bound to.
        holder.itemView.setOnFocusChangeListener(new CategoryFocusListener(this, channel, position, holder, 2));
        holder.itemView.setOnClickListener(new ListClickListener(this, position, channel, 3));
        // Returning true consumes the long press, so no click is delivered after it.
        holder.itemView.setOnLongClickListener(view -> {
            listener.onEvent(channel, position, false, true);
            return true;
        });
        // A reused row may hold focus already, so the look follows its current focus.
        updateBackground(holder, position, holder.itemView.isFocused());
    }

    /**
     * Four looks, as in the category lists: selected and focused, selected only, focused only,
     * plain. The name scrolls (marquee) while the row has focus.
     */
    public void updateBackground(ChannelViewHolder holder, int position, boolean focused) {
        // Example: with selectedPosition 4, row 4 gets item_focused_selected_bg when focused and
        // item_vod_selected_bg when not; row 5 gets live_teim_focus_bg when focused and
        // item_group_bg otherwise.
        int background;
        if (selectedPosition == position) {
            background = focused ? R.drawable.item_focused_selected_bg : R.drawable.item_vod_selected_bg;
        } else {
            background = focused ? R.drawable.live_teim_focus_bg : R.drawable.item_group_bg;
        }
        holder.itemView.setBackgroundResource(background);
        holder.nameText.setSelected(focused);
    }

    /**
     * Finds its four views once at creation, so binds only set their contents.
     */
    public final class ChannelViewHolder extends RecyclerView.ViewHolder {
        public TextView numberText;
        public ImageView logoImage;
        public TextView nameText;
        public ImageView favoriteImage;

        public ChannelViewHolder(View view) {
            super(view);
            numberText = view.findViewById(R.id.txt_num);
            logoImage = view.findViewById(R.id.image_channel);
            nameText = view.findViewById(R.id.txt_name);
            favoriteImage = view.findViewById(R.id.image_fav);
        }
    }
}
