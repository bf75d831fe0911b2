/*
 * Lists episodes inside the player, showing number, title, thumbnail, and a current-play icon on
 * the row whose position equals selectedIndex. Each row gets an EpisodeFocusListener with kind 3
 * and a ListClickListener with kind 5, and both fall into their PlayerEpisodeAdapter branches. A
 * focus reports the episode with false. A click calls selectItem and then reports the episode with
 * true. The constructor sets selectedIndex, and in this code selectItem then changes it.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.VoidResult;
import app.callbacks.CategoryEventListener;

import com.fire.tv.player.R;
import com.google.gson.Gson;
import com.lanverex.player.models.EpisodeModel;

import java.util.List;

public final class PlayerEpisodeAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<EpisodeModel> episodes;
    /**
     * Position of the episode marked as playing. A value that matches no position, such as -1,
     * marks no row.
     */
    public int selectedIndex;
    public CategoryEventListener<EpisodeModel, Integer, Boolean, VoidResult> onEpisodeSelected;

    public final class PlayerEpisodeViewHolder extends RecyclerView.ViewHolder {
        public ImageView currentPlayIcon;
        public TextView titleText;
        public TextView numberText;
        public ImageView logo;

        public PlayerEpisodeViewHolder(View view) {
            super(view);
            logo = (ImageView) view.findViewById(R.id.image_logo);
            numberText = (TextView) view.findViewById(R.id.txt_num);
            currentPlayIcon = (ImageView) view.findViewById(R.id.image_current_play);
            titleText = (TextView) view.findViewById(R.id.txt_name);
        }
    }

    public PlayerEpisodeAdapter(
            Context context,
            List<EpisodeModel> episodes,
            int selectedIndex,
            CategoryEventListener<EpisodeModel, Integer, Boolean, VoidResult> onEpisodeSelected) {
        this.context = context;
        this.episodes = episodes;
        this.selectedIndex = selectedIndex;
        this.onEpisodeSelected = onEpisodeSelected;
        new Gson();
        context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
    }

    @Override
    public final int getItemCount() {
        List<EpisodeModel> list = this.episodes;
        return list == null ? 0 : list.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use R.layout.item_episode_player, a different layout from EpisodeAdapter's
        // item_episode.
        return new PlayerEpisodeViewHolder(android.support.v4.media.AppHelpers.inflate(parent, R.layout.item_episode_player, parent, false));
    }

    @Override
    @SuppressLint("RecyclerView")
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        PlayerEpisodeViewHolder holder = (PlayerEpisodeViewHolder) viewHolder;
        final EpisodeModel data = this.episodes.get(position);

        holder.numberText.setText(data.getEpisode_num());
        holder.titleText.setText(data.getTitle());

        data.getInfo();

        // Visibility is set in both branches, so a recycled holder drops an icon it showed for
        // another row.
        if (this.selectedIndex == position) {
            holder.currentPlayIcon.setVisibility(View.VISIBLE);
        } else {
            holder.currentPlayIcon.setVisibility(View.GONE);
        }

        // Without info or a non-empty image URL, the bundled episode_icon is loaded. The same icon
        // is the placeholder and error image for URL loads.
        if (data.getInfo() != null && data.getInfo().getMovie_image() != null && !data.getInfo().getMovie_image().isEmpty()) {
            com.bumptech.glide.Glide.with(this.context).load(data.getInfo().getMovie_image()).placeholder(R.drawable.episode_icon).error(R.drawable.episode_icon).into(holder.logo);
        } else {
            com.bumptech.glide.Glide.with(this.context).load(Integer.valueOf(R.drawable.episode_icon)).into(holder.logo);
        }
        holder.itemView.setOnFocusChangeListener(new EpisodeFocusListener(this, data, position, holder, 3));
        holder.itemView.setOnClickListener(new ListClickListener(this, position, data, 5));
    }

    /**
     * An out-of-range position throws from get before selectedIndex changes. selectedIndex is
     * updated before either notifyItemChanged call, so both calls see the new value.
     */
    public final void selectItem(int position) {
        // For example, with selectedIndex 2 and a click on row 5, row 2 is redrawn without the
        // icon and row 5 is redrawn with it.
        EpisodeModel episode = this.episodes.get(position);
        int prevSelected = this.selectedIndex;
        this.selectedIndex = position;
        notifyItemChanged(prevSelected);
        notifyItemChanged(this.selectedIndex);
    }
}
