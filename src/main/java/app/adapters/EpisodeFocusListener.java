package app.adapters;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.utils.DeviceUtils;

import com.fire.tv.player.R;
import com.lanverex.player.models.CatchUpEpg;
import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.EpisodeModel;

/**
 * One focus listener shared by several adapters. kind decides the branch and its casts, so a kind
 * that does not match the adapter ends in ClassCastException.
 */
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
        // Unfocused scale used by the default branch. Gaining focus raises it to 1.0.
        float scaleVal = 0.9f;
        switch (this.kind) {
            case 0:
                EpisodeAdapter catchUpAdapter = (EpisodeAdapter) this.target;
                EpisodeModel catchUpEpg = (EpisodeModel) this.payload;
                int sel_position = this.position;
                EpisodeAdapter.EpisodeViewHolder catchUpHolder = (EpisodeAdapter.EpisodeViewHolder) this.holder;


                if (hasFocus) {
                    // Focus reports the item with false; a click on the same item reports true.
                    catchUpAdapter.onEpisodeSelected.onEvent(catchUpEpg, sel_position, false);
                    catchUpHolder.itemView.setBackgroundResource(R.drawable.round_episode_focus_bg);
                    catchUpHolder.itemView.setScaleX(1.0f);
                    catchUpHolder.itemView.setScaleY(1.0f);
                    catchUpHolder.nameText.setSelected(true);
                } else {
                    catchUpHolder.itemView.setBackgroundResource(R.drawable.round_season_item_bg);
                    catchUpHolder.itemView.setScaleX(0.9f);
                    catchUpHolder.itemView.setScaleY(0.9f);
                    catchUpHolder.nameText.setSelected(false);
                }
                return;
            case 1:
                CatchUpAdapter catchUpAdapter_ = (CatchUpAdapter) this.target;
                CatchUpEpg catchUpEpg_ = (CatchUpEpg) this.payload;
                int sel_posititon = this.position;
                CatchUpAdapter.CatchUpHolder catchUpHolder_ = (CatchUpAdapter.CatchUpHolder) this.holder;


                if (hasFocus) {
                    catchUpAdapter_.onSelect.onEvent(catchUpEpg_, sel_posititon, false);
                    catchUpHolder_.itemView.setBackgroundResource(R.drawable.round_epg_bg);
                    // getDescription must not return null, because isEmpty is called on its
                    // result.
                    catchUpHolder_.descriptionView.setText(DeviceUtils.decodeText(catchUpEpg_.getDescription()));
                    // The description is shown only when focused and non-empty. The return skips
                    // the hide below; every other path falls through to GONE.
                    if (!catchUpEpg_.getDescription().isEmpty()) {
                        catchUpHolder_.descriptionView.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    // Alpha 00 makes this fully transparent, clearing the focus background.
                    catchUpHolder_.itemView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                }
                catchUpHolder_.descriptionView.setVisibility(View.GONE);
                return;
            case 2:
                MovieCategoryAdapter categoryAdapter = (MovieCategoryAdapter) this.target;
                CategoryModel categoryModel = (CategoryModel) this.payload;
                int category_pos = this.position;
                MovieCategoryAdapter.MovieCategoryViewHolder categoryViewHolder = (MovieCategoryAdapter.MovieCategoryViewHolder) this.holder;

                if (hasFocus) {
                    categoryAdapter.listener.onEvent(categoryModel, category_pos, Boolean.FALSE);
                    categoryViewHolder.titleText.setSelected(true);
                }else {
                    categoryViewHolder.titleText.setSelected(false);
                }

                // Runs on both gaining and losing focus, so the adapter sees every change.
                categoryAdapter.updateBackground(categoryViewHolder, category_pos, hasFocus);
                return;
            // Every kind other than 0, 1 and 2 ends here; PlayerEpisodeAdapter passes 3.
            default:
                PlayerEpisodeAdapter episodeAdapter = (PlayerEpisodeAdapter) this.target;
                EpisodeModel catchUpEpg_2 = (EpisodeModel) this.payload;
                int sel_pos = this.position;
                PlayerEpisodeAdapter.PlayerEpisodeViewHolder episodeViewHolder = (PlayerEpisodeAdapter.PlayerEpisodeViewHolder) this.holder;

                if (hasFocus) {
                    episodeAdapter.onEpisodeSelected.onEvent(catchUpEpg_2, sel_pos, false);
                    episodeViewHolder.itemView.setBackgroundResource(R.drawable.round_episode_focus_bg);
                    scaleVal = 1.0f;
                } else {
                    episodeViewHolder.itemView.setBackgroundResource(R.drawable.round_season_item_bg);
                }

                // The scale is 1.0 when focused and 0.9 otherwise, matching case 0.
                episodeViewHolder.itemView.setScaleX(scaleVal);
                episodeViewHolder.itemView.setScaleY(scaleVal);
                return;
        }
    }
}
