/*
 * Handles focus changes for rows of four adapters, choosing the adapter by kind: 0 is
 * EpisodeAdapter, 1 is CatchUpAdapter, 2 is MovieCategoryAdapter, and any other value is
 * PlayerEpisodeAdapter. Each branch casts target, payload and holder to that adapter's types, so
 * all three must match kind or a ClassCastException is thrown. On gaining focus, every branch
 * reports the item to its adapter's callback with false, which marks a focus rather than a click,
 * and restyles the row. On losing focus, each branch restores the unfocused style.
 */
package app.adapters;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.utils.DeviceUtils;

import com.fire.tv.player.R;
import com.lanverex.player.models.CatchUpEpg;
import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.EpisodeModel;

public final class EpisodeFocusListener implements View.OnFocusChangeListener {
    // Selects which adapter this listener belongs to
    public final int kind;
    public final RecyclerView.Adapter target;
    public final Object payload;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public EpisodeFocusListener(RecyclerView.Adapter adapter, Object payload, int position, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.target = adapter;
        this.payload = payload;
        this.position = position;
        this.holder = holder;
    }


    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Unfocused scale. Only the default branch reads it, raising it to 1.0 when the row is
        // focused.
        float scaleVal = 0.9f;
        switch (this.kind) {
            case 0:
                EpisodeAdapter episodeAdapter = (EpisodeAdapter) this.target;
                EpisodeModel episodeModel = (EpisodeModel) this.payload;
                int episodePosition = this.position;
                EpisodeAdapter.EpisodeViewHolder episodeHolder = (EpisodeAdapter.EpisodeViewHolder) this.holder;


                // Focused episode rows return to full size and unfocused ones shrink to 0.9, while
                // the name's selected state follows focus.
                if (hasFocus) {
                    episodeAdapter.onEpisodeSelected.onEvent(episodeModel, episodePosition, false);
                    episodeHolder.itemView.setBackgroundResource(R.drawable.round_episode_focus_bg);
                    episodeHolder.itemView.setScaleX(1.0f);
                    episodeHolder.itemView.setScaleY(1.0f);
                    episodeHolder.nameText.setSelected(true);
                } else {
                    episodeHolder.itemView.setBackgroundResource(R.drawable.round_season_item_bg);
                    episodeHolder.itemView.setScaleX(0.9f);
                    episodeHolder.itemView.setScaleY(0.9f);
                    episodeHolder.nameText.setSelected(false);
                }
                return;
            case 1:
                CatchUpAdapter catchUpAdapter = (CatchUpAdapter) this.target;
                CatchUpEpg catchUpEpg = (CatchUpEpg) this.payload;
                int catchUpPosition = this.position;
                CatchUpAdapter.CatchUpHolder catchUpHolder = (CatchUpAdapter.CatchUpHolder) this.holder;


                // The decoded description becomes visible only when the raw description is
                // non-empty. With an empty one, control falls through to the line that hides it.
                // Losing focus sets a fully transparent background (alpha 00) and also hides the
                // description.
                if (hasFocus) {
                    catchUpAdapter.onSelect.onEvent(catchUpEpg, catchUpPosition, false);
                    catchUpHolder.itemView.setBackgroundResource(R.drawable.round_epg_bg);
                    catchUpHolder.descriptionView.setText(DeviceUtils.decodeText(catchUpEpg.getDescription()));
                    if (!catchUpEpg.getDescription().isEmpty()) {
                        catchUpHolder.descriptionView.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    catchUpHolder.itemView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                }
                catchUpHolder.descriptionView.setVisibility(View.GONE);
                return;
            case 2:
                MovieCategoryAdapter categoryAdapter = (MovieCategoryAdapter) this.target;
                CategoryModel categoryModel = (CategoryModel) this.payload;
                int categoryPosition = this.position;
                MovieCategoryAdapter.MovieCategoryViewHolder categoryViewHolder = (MovieCategoryAdapter.MovieCategoryViewHolder) this.holder;

                // Unlike the other branches, background styling here is handed to updateBackground
                // together with the position and focus state.
                if (hasFocus) {
                    categoryAdapter.listener.onEvent(categoryModel, categoryPosition, Boolean.FALSE);
                    categoryViewHolder.titleText.setSelected(true);
                }else {
                    categoryViewHolder.titleText.setSelected(false);
                }

                categoryAdapter.updateBackground(categoryViewHolder, categoryPosition, hasFocus);
                return;
            // PlayerEpisodeAdapter passes kind 3, which lands here, as does any other kind above
            // 2.
            default:
                PlayerEpisodeAdapter playerEpisodeAdapter = (PlayerEpisodeAdapter) this.target;
                EpisodeModel episode = (EpisodeModel) this.payload;
                int playerEpisodePosition = this.position;
                PlayerEpisodeAdapter.PlayerEpisodeViewHolder episodeViewHolder = (PlayerEpisodeAdapter.PlayerEpisodeViewHolder) this.holder;

                if (hasFocus) {
                    playerEpisodeAdapter.onEpisodeSelected.onEvent(episode, playerEpisodePosition, false);
                    episodeViewHolder.itemView.setBackgroundResource(R.drawable.round_episode_focus_bg);
                    scaleVal = 1.0f;
                } else {
                    episodeViewHolder.itemView.setBackgroundResource(R.drawable.round_season_item_bg);
                }

                episodeViewHolder.itemView.setScaleX(scaleVal);
                episodeViewHolder.itemView.setScaleY(scaleVal);
                return;
        }
    }
}
