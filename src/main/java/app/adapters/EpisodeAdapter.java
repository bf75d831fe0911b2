/*
 * Binds episode rows for a season list: number, title, duration and plot, a thumbnail loaded with
 * Glide, and a progress bar read from saved resume entries in AccountSettings. Each bind attaches
 * an EpisodeFocusListener and a ListClickListener with kind 0. These call onEpisodeSelected with
 * false on focus and with true on click. The title and progress fields are overwritten on every
 * bind, so they hold the values of the last row bound, not of a chosen episode. updateData swaps
 * in a new list and category name, then redraws all rows.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.VoidResult;
import app.data.AccountSettings;
import app.callbacks.CategoryEventListener;

import com.fire.tv.player.R;
import com.google.gson.Gson;
import com.lanverex.player.models.EpisodeModel;
import com.lanverex.player.models.ResumeModel;

import java.util.List;

public final class EpisodeAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<EpisodeModel> episodes;
    public String title;
    public String playlistName;
    public String categoryName;
    /**
     * Saved progress of the most recently bound row. It is 0 when no resume entry matched.
     */
    public int progress = 0;
    public CategoryEventListener<EpisodeModel, Integer, Boolean, VoidResult> onEpisodeSelected;
    public AccountSettings storage;

    public final class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public ImageView logo;
        public TextView nameText;
        public TextView numberText;
        public TextView descriptionText;
        public TextView timeText;

        public ProgressBar progressBar;

        public EpisodeViewHolder(View view) {
            super(view);
            logo = (ImageView) view.findViewById(R.id.image_logo);
            nameText = (TextView) view.findViewById(R.id.txt_name);
            numberText = (TextView) view.findViewById(R.id.txt_num);
            descriptionText = (TextView) view.findViewById(R.id.txt_description);
            timeText = (TextView) view.findViewById(R.id.txt_episode_time);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBarHorizontal);
        }
    }

    public EpisodeAdapter(
            Context context,
            List<EpisodeModel> episodes,
            String playlistName,
            String categoryName,
            CategoryEventListener<EpisodeModel, Integer, Boolean, VoidResult> onEpisodeSelected) {
        this.context = context;
        this.episodes = episodes;
        this.playlistName = playlistName;
        this.categoryName = categoryName;
        this.onEpisodeSelected = onEpisodeSelected;
        new Gson();
        context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        // Resume progress is looked up through this object on every bind.
        this.storage = new AccountSettings(context);
    }

    @Override
    public final int getItemCount() {
        List<EpisodeModel> list = this.episodes;
        return list == null ? 0 : list.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EpisodeViewHolder(android.support.v4.media.AppHelpers.inflate(parent, R.layout.item_episode, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        EpisodeViewHolder holder = (EpisodeViewHolder) viewHolder;
        final EpisodeModel episodeModel = this.episodes.get(position);

        holder.numberText.setText(episodeModel.getEpisode_num());

        String title = episodeModel.getTitle();
        this.title = title;
        holder.nameText.setText(title);

        // With null info, duration and plot are cleared, so a reused holder drops its earlier text.
        if(episodeModel.getInfo()  != null) {
            holder.timeText.setText(episodeModel.getInfo().getDuration());
            holder.descriptionText.setText(episodeModel.getInfo().getPlot());
        } else {
            holder.timeText.setText("");
            holder.descriptionText.setText("");
        }

        // Saved playback progress is stored under playlist + category + episode title
        String keyName = this.playlistName + this.categoryName + this.title;
        // Linear search that stops at the first resume entry whose name matches the key, ignoring
        // case. For example, playlist "P", category "Drama" and title "Ep 1" give the key
        // "PDramaEp 1", and a stored name "pdramaep 1" also matches. With no match, progress stays
        // 0.
        int index = 0;

        List<ResumeModel> list = this.storage.getEpisodeResumeModels();
        int savedProgress = 0;
        do {
            if (index >= list.size()) break;
            if (list.get(index).getName().equalsIgnoreCase(keyName)) {
                savedProgress = list.get(index).getPro();
                break;
            }
            index++;
        } while (true);

        this.progress = savedProgress;

        // A progress of 0 hides the bar instead of showing it empty. The bar is set in both
        // branches, so a recycled holder does not keep another row's bar.
        if (progress != 0) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(this.progress);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }



        // The URL is used only when info exists and movie_image is non-empty. Otherwise the
        // bundled episode_icon is loaded, which also replaces any image a recycled holder still
        // shows. The same icon serves as the placeholder and as the error image.
        if (episodeModel.getInfo() != null && episodeModel.getInfo().getMovie_image() != null && !episodeModel.getInfo().getMovie_image().isEmpty()) {
            com.bumptech.glide.Glide.with(this.context).load(episodeModel.getInfo().getMovie_image()).placeholder(R.drawable.episode_icon).error(R.drawable.episode_icon).into(holder.logo);
        } else {
            com.bumptech.glide.Glide.with(this.context).load(Integer.valueOf(R.drawable.episode_icon)).into(holder.logo);
        }

        // The listeners are rebuilt on each bind so they carry this row's episode and position.
        holder.itemView.setOnFocusChangeListener(new EpisodeFocusListener(this, episodeModel, position, holder, 0));
        holder.itemView.setOnClickListener(new ListClickListener(this, episodeModel, position, 0));
    }

    public final void updateData(List<EpisodeModel> episodes, String categoryName) {
        this.episodes = episodes;
        this.categoryName = categoryName;
        // Every row is rebound, so progress is looked up again under the new category name.
        notifyDataSetChanged();
    }
}
