/*
 * Each chip binds only its name and background; the holder itself handles focus and clicks. It
 * reads its position at event time with getBindingAdapterPosition, so events follow the chip even
 * after the list shifts without a rebind. selectedPosition is shared between selectSeason, which
 * moves it and redraws the old and new chips, and updateBackground, which compares each chip with
 * it. setSeasons swaps the list and rebinds everything but leaves selectedPosition untouched.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fire.tv.player.R;
import com.lanverex.player.models.Season;

import java.util.List;

import app.callbacks.CategoryEventListener;
import app.core.VoidResult;

/**
 * The season row of the series info screen. One season is selected (its episodes are listed);
 * focus on a chip reports it with false, a click selects it and reports it with true.
 */
public final class SeasonAdapter extends RecyclerView.Adapter<SeasonAdapter.SeasonViewHolder> {
    public final Context context;
    public List<Season> seasons;
    public final CategoryEventListener<Season, Integer, Boolean, VoidResult> listener;
    /** Index of the season whose episodes are shown; -1 until one is chosen. */
    public int selectedPosition = -1;

    public SeasonAdapter(Context context, List<Season> seasons, CategoryEventListener<Season, Integer, Boolean, VoidResult> listener) {
        this.context = context;
        this.seasons = seasons;
        this.listener = listener;
    }

    /** Shows a new list of seasons. */
    public void setSeasons(List<Season> seasons) {
        this.seasons = seasons;
        // Rebinds every chip, which restyles them all against the unchanged selectedPosition.
        notifyDataSetChanged();
    }

    /** Marks the season at position as the selected one and redraws the old and new chips. */
    public void selectSeason(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        // With previous at -1 there is no old chip to redraw; choosing the already selected chip
        // redraws it twice.
        if (previous >= 0) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return seasons == null ? 0 : seasons.size();
    }

    @Override
    public SeasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SeasonViewHolder(android.support.v4.media.AppHelpers.inflate(parent, R.layout.item_season, parent, false));
    }

    @Override
    public void onBindViewHolder(SeasonViewHolder holder, int position) {
        holder.nameText.setText(seasons.get(position).getName());
        // hasFocus is also true when a child holds focus, so such a chip draws as focused.
        holder.updateBackground(holder.itemView.hasFocus(), position);
    }

    /** One season chip; it reports its own focus and clicks with its current position. */
    public final class SeasonViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener, View.OnClickListener {
        public final TextView nameText;

        public SeasonViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.txt_name);
            view.setOnFocusChangeListener(this);
            view.setOnClickListener(this);
        }

        /** Focused chips are blue, the selected season teal, the others slate. */
        void updateBackground(boolean focused, int position) {
            // Focus outranks selection. Example: with selectedPosition 1, chip 1 shows
            // round_episode_focus_bg while focused and item_vod_selected_bg after focus leaves;
            // chip 2, unfocused, shows round_season_item_bg.
            if (focused) {
                itemView.setBackgroundResource(R.drawable.round_episode_focus_bg);
            } else if (position == selectedPosition) {
                itemView.setBackgroundResource(R.drawable.item_vod_selected_bg);
            } else {
                itemView.setBackgroundResource(R.drawable.round_season_item_bg);
            }
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            int position = getBindingAdapterPosition();
            // NO_POSITION means the chip is no longer bound to a row, for example while it is
            // being removed; seasons.get(-1) would throw.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            updateBackground(hasFocus, position);
            if (hasFocus) {
                // Only gains are reported; a loss just restyles the chip.
                listener.onEvent(seasons.get(position), position, false);
            }
        }

        @Override
        public void onClick(View view) {
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Selection and redraws come first, so the listener already sees the new
            // selectedPosition.
            selectSeason(position);
            listener.onEvent(seasons.get(position), position, true);
        }
    }
}
