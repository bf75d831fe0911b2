/*
 * Dispatches row clicks for six adapters chosen by kind: 0 is EpisodeAdapter, 1 is
 * CatchupDateAdapter, 2 is CatchUpAdapter, 3 is ChannelAdapter, 4 is MovieCategoryAdapter, and any
 * other value is PlayerEpisodeAdapter. Branches that track a selection first move
 * selectedPosition, then redraw the old and new rows, and only then call the adapter's listener
 * with true to mark a click. The target and payload must match the model types of the chosen
 * adapter.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanverex.player.models.CatchUpEpg;
import com.lanverex.player.models.CatchupModel;
import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.EPGChannel;
import com.lanverex.player.models.EpisodeModel;

public final class ListClickListener implements View.OnClickListener {
    // Selects which adapter this listener belongs to
    public final int kind;
    public final RecyclerView.Adapter target;
    public final int position;
    public final Object payload;

    /**
     * The two constructors differ only in argument order. Java picks one by the static types of
     * the arguments (an int versus an Object in the second place), and both fill the same fields.
     */
    public ListClickListener(RecyclerView.Adapter adapter, int position, Object payload, int kind) {
        this.kind = kind;
        this.target = adapter;
        this.position = position;
        this.payload = payload;
    }

    public ListClickListener(RecyclerView.Adapter adapter, Object payload, int position, int kind) {
        this.kind = kind;
        this.target = adapter;
        this.payload = payload;
        this.position = position;
    }


    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                EpisodeAdapter episodeAdapter = (EpisodeAdapter) this.target;
                EpisodeModel episode = (EpisodeModel) this.payload;
                int episodePosition = this.position;
                // Episode clicks change no selection; they only report the episode with true.
                episodeAdapter.onEpisodeSelected.onEvent(episode, episodePosition, true);
                return;
            case 1:
                CatchupDateAdapter currentAdapter = (CatchupDateAdapter) this.target;
                int dayPosition = this.position;
                CatchupModel catchupModel = (CatchupModel) this.payload;
                int prevSelected = currentAdapter.selectedPosition;
                currentAdapter.selectedPosition = dayPosition;
                // A previous value of -1 is skipped, so notifyItemChanged is never called with -1 here.
                if(prevSelected != -1){
                    currentAdapter.notifyItemChanged(prevSelected);
                }
                currentAdapter.notifyItemChanged(currentAdapter.selectedPosition);
                currentAdapter.listener.onEvent(catchupModel, dayPosition, true);
                return;
            case 2:
                CatchUpAdapter adapter = (CatchUpAdapter) this.target;
                CatchUpEpg epg = (CatchUpEpg)  this.payload;
                int epgPosition = this.position;

                // Catch-up programme clicks also only report, with no selection state.
                adapter.onSelect.onEvent(epg, epgPosition, true);
                return;
            case 3:
                ChannelAdapter channelAdapter = (ChannelAdapter) this.target;
                int channelPos = this.position;
                EPGChannel channelModel = (EPGChannel) this.payload;

                // The selection moves before the redraws, so rebinding sees the new
                // selectedPosition. The channel listener takes a fourth argument, passed as false.
                int prevSelectedChannelPos = channelAdapter.selectedPosition;
                channelAdapter.selectedPosition = channelPos;

                channelAdapter.notifyItemChanged(prevSelectedChannelPos);
                channelAdapter.notifyItemChanged(channelAdapter.selectedPosition);
                channelAdapter.listener.onEvent(channelModel, channelPos, true, false);
                return;
            case 4:
                MovieCategoryAdapter movieCategoryAdapter = (MovieCategoryAdapter) this.target;
                int categoryPosition = this.position;
                CategoryModel categoryModel = (CategoryModel) this.payload;

                // This branch moves the selection and redraws in the same order as the channel
                // branch, then gives the listener Boolean.TRUE.
                int prevCategoryPos = movieCategoryAdapter.selectedPosition;
                movieCategoryAdapter.selectedPosition = categoryPosition;
                movieCategoryAdapter.notifyItemChanged(prevCategoryPos);
                movieCategoryAdapter.notifyItemChanged(movieCategoryAdapter.selectedPosition);
                movieCategoryAdapter.listener.onEvent(categoryModel, categoryPosition, Boolean.TRUE);

                return;
            // PlayerEpisodeAdapter passes kind 5, which lands here. selectItem moves the playing
            // marker before the listener runs.
            default:
                PlayerEpisodeAdapter playerEpisodeAdapter = (PlayerEpisodeAdapter) this.target;
                int playerPosition = this.position;
                EpisodeModel episodeModel = (EpisodeModel) this.payload;

                playerEpisodeAdapter.selectItem(playerPosition);
                playerEpisodeAdapter.onEpisodeSelected.onEvent(episodeModel, playerPosition, true);
        }
    }


}
