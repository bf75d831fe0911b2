/*
 * Shows series from a RealmResults collection as tiles with name, favorite marker and image, on
 * top of RealmBaseAdapter, whose getItem supplies each SeriesModel. Each bind attaches three
 * listeners: a click selects the tile and opens series details, a focus change restyles the tile,
 * and a long press toggles the favorite state. selectedPosition starts at -1, so no tile is
 * selected until one is clicked. The listeners and the selected-tile branch cast host to
 * SeriesActivity.AdapterHost, so host must be of that type.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ImageUtils;

import com.fire.tv.player.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanverex.player.activities.SeriesActivity;
import com.lanverex.player.models.SeriesModel;

import io.realm.RealmResults;

public final class SeriesAdapter extends RealmBaseAdapter {
    public Context context;
    /**
     * Cast to SeriesActivity.AdapterHost wherever it is used, to reach the activity.
     */
    public SeriesHost host;
    public int selectedPosition = -1;

    /**
     * Declares no methods. Code that uses a host casts it to SeriesActivity.AdapterHost.
     */
    public interface SeriesHost {
    }

    public final class SeriesViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView poster;
        public TextView title;
        public ImageView favIcon;

        public RoundedImageView logo;

        public SeriesViewHolder(View view) {
            super(view);
            poster = (RoundedImageView) view.findViewById(R.id.image_vod);
            logo = (RoundedImageView) view.findViewById(R.id.image_logo);
            title = (TextView) view.findViewById(R.id.txt_name);
            favIcon = (ImageView) view.findViewById(R.id.image_fav);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SeriesViewHolder(android.support.v4.media.AppHelpers.inflate(parent, R.layout.item_vod, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SeriesViewHolder viewHolder = (SeriesViewHolder) holder;
        final SeriesModel seriesModel = (SeriesModel) this.getItem(position);
        viewHolder.title.setText(seriesModel.getName());
        // Visibility is set in both branches, so a recycled holder does not keep a favorite marker
        // from another series.
        if (seriesModel.isIs_favorite()) {
            viewHolder.favIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.favIcon.setVisibility(View.GONE);
        }
        ImageUtils.loadImage(this.context, viewHolder.poster, seriesModel.getStream_icon(), viewHolder.logo);
        // The listeners capture this bind's position and series, so they are replaced on every
        // bind.
        viewHolder.itemView.setOnClickListener(new SeriesClickListener(this, position, seriesModel));
        viewHolder.itemView.setOnFocusChangeListener(new VodFocusListener(this, viewHolder, position));
        viewHolder.itemView.setOnLongClickListener(new SeriesLongClickListener(this, seriesModel, position));

        // Selected styling matches VodFocusListener's focused styling, and binding the selected
        // tile also writes its position to seriesPosition. Unselected tiles get the 0.95 scale used
        // on losing focus.
        if (this.selectedPosition == position) {
            viewHolder.itemView.setBackgroundResource(R.drawable.item_vod_selected_bg);
            viewHolder.title.setSelected(true);
            viewHolder.itemView.setScaleX(1.0f);
            viewHolder.itemView.setScaleY(1.0f);
            ((SeriesActivity.AdapterHost) this.host).activity.seriesPosition = position;
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.item_group_bg);
            viewHolder.itemView.setScaleX(0.95f);
            viewHolder.itemView.setScaleY(0.95f);
            viewHolder.title.setSelected(false);
        }
    }

    public SeriesAdapter(Context context, RealmResults orderedRealmCollection) {
        super(orderedRealmCollection);
        this.context = context;
    }
}
