/*
 * Shows movie cards from Realm query results, each with name, poster and logo, a favourite icon
 * and a watch progress bar. Each card gets a MediaClickListener, an ItemFocusListener, and a
 * MovieLongClickListener that toggles the favourite flag. The card at selectedPosition is drawn
 * full size with the selected drawable, and the others at 0.95 scale with the group drawable.
 * These are the same two looks ItemFocusListener switches between on focus and blur.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fire.tv.player.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanverex.player.activities.MovieActivityCallback;
import com.lanverex.player.models.MovieModel;

import app.ui.ImageUtils;

import io.realm.RealmResults;

public final  class MovieAdapter extends RealmBaseAdapter {
    /**
     * Must be set before the selected card is bound or before focus or a long press reaches a
     * card; those paths cast it to MovieActivityCallback and read its activity.
     */
    public MovieAdapterCallback callback;
    public Context context;
    /**
     * Card drawn as selected; -1 matches no card.
     */
    public int selectedPosition = -1;

    public MovieAdapter(Context context, RealmResults<MovieModel> movies) {
        super(movies);
        this.context = context;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MovieViewHolder holder = (MovieViewHolder)viewHolder;
        // getItem comes from RealmBaseAdapter and its result is cast here, so the results must
        // hold MovieModel objects.
        final MovieModel movie = (MovieModel)getItem(position);
        holder.title.setText(movie.getName());
        if (movie.isIs_favorite()) {
            holder.favIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favIcon.setVisibility(View.GONE);
        }
        // A getPro of 0 hides the bar; any other value, say 40, is passed to setProgress and the
        // bar is shown.
        if (movie.getPro() == 0) {
            holder.progress.setVisibility(View.GONE);
        } else {
            holder.progress.setProgress(movie.getPro());
            holder.progress.setVisibility(View.VISIBLE);
        }
        // Images load through ImageUtils.loadImage with the poster view, the stream icon value and
        // the logo view.
        ImageUtils.loadImage(context, holder.image, movie.getStream_icon(), holder.logo);
        holder.itemView.setOnClickListener(new MediaClickListener(MovieAdapter.this, position, movie,1));
        holder.itemView.setOnFocusChangeListener(new ItemFocusListener(MovieAdapter.this, holder, position));
        holder.itemView.setOnLongClickListener(new MovieLongClickListener(MovieAdapter.this, movie, position));
        // Binding the selected card also records its position as moviePosition, the same value a
        // focus gain writes in ItemFocusListener.
        if (this.selectedPosition == position) {
            holder.itemView.setBackgroundResource(R.drawable.item_vod_selected_bg);
            holder.title.setTextColor(this.context.getResources().getColor(R.color.white));
            holder.title.setSelected(true);
            holder.itemView.setScaleX(1.0f);
            holder.itemView.setScaleY(1.0f);
            MovieActivityCallback callback = (MovieActivityCallback) this.callback;
            callback.activity.moviePosition = position;
        } else {
            // Drawable and scale are set in both branches, so a recycled card does not keep them
            // from its former position.
            holder.itemView.setBackgroundResource(R.drawable.item_group_bg);
            holder.title.setTextColor(this.context.getResources().getColor(R.color.white));
            holder.itemView.setScaleX(0.95f);
            holder.itemView.setScaleY(0.95f);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MovieViewHolder(android.support.v4.media.AppHelpers.inflate(viewGroup, R.layout.item_vod, viewGroup, false));
    }

    public final class MovieViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView image;
        public RoundedImageView logo;
        public TextView title;
        public ImageView favIcon;
        public ProgressBar progress;

        public MovieViewHolder(View view) {
            super(view);
            this.image = (RoundedImageView)view.findViewById(R.id.image_vod);
            this.logo = (RoundedImageView)view.findViewById(R.id.image_logo);
            this.title = (TextView)view.findViewById(R.id.txt_name);
            this.favIcon = (ImageView)view.findViewById(R.id.image_fav);
            this.progress = (ProgressBar)view.findViewById(R.id.movie_seekBar);
        }
    }

    /**
     * Marker type for callback with no methods; the code casts it to MovieActivityCallback to
     * reach the activity.
     */
    public interface MovieAdapterCallback {
    }
}
