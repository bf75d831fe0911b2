/*
 * Styles a series tile as it gains or loses focus, using the same selected and unselected looks
 * that SeriesAdapter applies on bind, and records the focused position in the activity. The title
 * text is set to white in both states.
 */
package app.adapters;

import android.view.View;

import com.fire.tv.player.R;
import com.lanverex.player.activities.SeriesActivity;

public final class VodFocusListener implements View.OnFocusChangeListener {
    public final SeriesAdapter adapter;
    public final SeriesAdapter.SeriesViewHolder holder;
    public final int position;

    public VodFocusListener(SeriesAdapter seriesAdapter, SeriesAdapter.SeriesViewHolder seriesViewHolder, int position) {
        this.adapter = seriesAdapter;
        this.holder = seriesViewHolder;
        this.position = position;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        SeriesAdapter seriesAdapter = this.adapter;
        SeriesAdapter.SeriesViewHolder viewHolder = this.holder;
        int position = this.position;
        // Losing focus restores the 0.95 scale and plain background but leaves seriesPosition at the
        // last focused position.
        if (!hasFocus) {
            viewHolder.title.setTextColor(seriesAdapter.context.getResources().getColor(R.color.white));
            viewHolder.itemView.setBackgroundResource(R.drawable.item_group_bg);
            viewHolder.itemView.setScaleX(0.95f);
            viewHolder.itemView.setScaleY(0.95f);
            viewHolder.title.setSelected(false);
            return;
        }

        // Gaining focus records this position in the activity's seriesPosition.
        viewHolder.title.setTextColor(seriesAdapter.context.getResources().getColor(R.color.white));
        // The selected background and the 1.0 scale match the values SeriesAdapter uses for its
        // selected tile, so a focused tile looks the same as the clicked one.
        viewHolder.itemView.setBackgroundResource(R.drawable.item_vod_selected_bg);
        viewHolder.title.setSelected(true);
        viewHolder.itemView.setScaleX(1.0f);
        viewHolder.itemView.setScaleY(1.0f);
        ((SeriesActivity.AdapterHost) seriesAdapter.host).activity.seriesPosition = position;
    }
}
