/*
 * Applies focus styling to two row types and reports focus for one of them; the constructor used
 * fixes kind and so the adapter and holder types. Settings rows report the focused menu item and
 * its position to SettingAdapter.listener on focus, and switch between the focused and plain home
 * drawables. Movie cards grow to full size with the selected drawable on focus and record their
 * position in the owning activity. On blur they shrink to 0.95 with the group drawable.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fire.tv.player.R;
import com.lanverex.player.activities.MovieActivityCallback;

import java.util.Objects;

public final class ItemFocusListener implements View.OnFocusChangeListener {
    // 0 for a SettingAdapter item, 1 for a MovieAdapter item
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final int position;

    public ItemFocusListener(SettingAdapter settingAdapter, int position, SettingAdapter.SettingViewHolder settingViewHolder) {
        this.kind = 0;
        this.adapter = settingAdapter;
        this.position = position;
        this.holder = settingViewHolder;
    }

    public ItemFocusListener(MovieAdapter movieAdapter, MovieAdapter.MovieViewHolder movieViewHolder, int position) {
        this.kind = 1;
        this.adapter = movieAdapter;
        this.holder = movieViewHolder;
        this.position = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            // Kind 1 lands here; only the two constructors set kind, so no other value reaches
            // this branch.
            default: {
                MovieAdapter movieAdapter = (MovieAdapter)this.adapter;
                MovieAdapter.MovieViewHolder movieViewHolder = (MovieAdapter.MovieViewHolder)this.holder;
                int moviePosition = this.position;
                Objects.requireNonNull(movieAdapter);
                if (hasFocus) {
                    movieViewHolder.itemView.setBackgroundResource(R.drawable.item_vod_selected_bg);
                    movieViewHolder.title.setSelected(true);
                    movieViewHolder.itemView.setScaleX(1.0f);
                    movieViewHolder.itemView.setScaleY(1.0f);
                    // adapter.callback must hold a MovieActivityCallback, or this cast throws
                    // ClassCastException; a null callback throws on the field access instead.
                    MovieActivityCallback movieActivityCallback = (MovieActivityCallback)movieAdapter.callback;
                    movieActivityCallback.activity.moviePosition = moviePosition;
                } else {
                    movieViewHolder.itemView.setBackgroundResource(R.drawable.item_group_bg);
                    movieViewHolder.itemView.setScaleX(0.95f);
                    movieViewHolder.itemView.setScaleY(0.95f);
                    movieViewHolder.title.setSelected(false);
                }
                break;
            }
            case 0: {
                SettingAdapter settingAdapter = (SettingAdapter)this.adapter;
                int settingPosition = this.position;
                SettingAdapter.SettingViewHolder holder=(SettingAdapter.SettingViewHolder) this.holder;
                Objects.requireNonNull(settingAdapter);
                View viewItem;
                int bgRes;
                if (hasFocus) {
                    // The reported item is read from settingAdapter.items at the bind-time
                    // position, with false as the third argument.
                    settingAdapter.listener.onEvent(settingAdapter.items.get(settingPosition),settingPosition,false);
                    viewItem = holder.itemView;
                    bgRes = R.drawable.home_item_bg_focused;
                } else {
                    viewItem = holder.itemView;
                    bgRes = R.drawable.home_item_bg;
                }
                viewItem.setBackgroundResource(bgRes);
                break;
            }
        }
    }
}
