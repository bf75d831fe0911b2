/*
 * Shows catch-up programme entries as RecyclerView rows, each with a decoded title, a start time,
 * an archive icon and a live marker. Binding reads three public fields, selectedPosition,
 * highlightSelected and liveIndex, so a change to any of them shows only after the affected rows
 * are notified and rebound. Each bind attaches fresh focus and click listeners that receive this
 * adapter, the entry, its position and a type code. On non-TV devices the row also shows the
 * description.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fire.tv.player.R;
import com.lanverex.player.models.CatchUpEpg;

import java.util.List;

import app.callbacks.CategoryEventListener;
import app.core.VoidResult;
import app.utils.DeviceUtils;

public final class CatchUpAdapter extends RecyclerView.Adapter {

    public List<CatchUpEpg> epgs;
    public Context context;
    public CategoryEventListener<CatchUpEpg, Integer, Boolean, VoidResult> onSelect;
    /**
     * -1 matches no row, because positions start at 0.
     */
    public int selectedPosition = -1;
    public boolean highlightSelected = false;
    /**
     * Row whose live marker is shown; -1 means no row is marked live.
     */
    public int liveIndex = -1;

    public CatchUpAdapter(Context context, List<CatchUpEpg> list, CategoryEventListener<CatchUpEpg, Integer, Boolean, VoidResult> categoryEventListener) {
        this.context = context;
        epgs = list;
        onSelect = categoryEventListener;
    }

    @Override
    public final int getItemCount() {
        List<CatchUpEpg> list = this.epgs;
        return list == null ? 0 : list.size();
    }

    // creates the view holder for one row
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CatchUpHolder(android.support.v4.media.AppHelpers.inflate(viewGroup, R.layout.item_program, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        CatchUpHolder catchUpHolder = (CatchUpHolder) viewHolder;
        CatchUpEpg catchUpEpg = epgs.get(position);
        catchUpHolder.programView.setText(DeviceUtils.decodeText(catchUpEpg.getTitle()));
        // The timestamp is in seconds. The long cast applies before the multiply, so 1,700,000,000
        // s becomes 1,700,000,000,000 ms instead of overflowing int.
        catchUpHolder.timeView.setText(DeviceUtils.formatTime((long) catchUpEpg.getStart_timestamp() * 1000, context));

        // Only non-TV devices get the description text and the rounded background; on TV the
        // description view is left as it is.
        if (!DeviceUtils.isTv(context)) {
            catchUpHolder.descriptionView.setText(DeviceUtils.decodeText(catchUpEpg.getDescription()));
            catchUpHolder.descriptionView.setVisibility(View.VISIBLE);
            catchUpHolder.itemView.setBackgroundResource(R.drawable.round_epg_bg);
        }

        // Only a value of exactly 1 shows the archive icon; 0 or any other value hides it. Both
        // branches set visibility, so a recycled row never keeps an old icon.
        if (catchUpEpg.getHas_archive() == 1) {
            catchUpHolder.imageView.setVisibility(View.VISIBLE);
        } else {
            catchUpHolder.imageView.setVisibility(View.GONE);
        }

        // Both branches are needed for the same reason: a reused holder must drop the marker of
        // the row it showed before.
        if (liveIndex == position) {
            catchUpHolder.liveView.setVisibility(View.VISIBLE);
        }else {
            catchUpHolder.liveView.setVisibility(View.GONE);
        }
        // Listeners are rebuilt on every bind so they capture this row's current entry and
        // position, not those of an earlier row held by the recycled view.
        catchUpHolder.itemView.setOnFocusChangeListener(new EpisodeFocusListener(this, catchUpEpg, position, catchUpHolder, 1));
        catchUpHolder.itemView.setOnClickListener(new ListClickListener(this, catchUpEpg,position, 2));

        if (highlightSelected) {
            // With highlighting on, only the row at selectedPosition is painted; other rows are
            // cleared as below, so a reused row drops an earlier highlight.
            if (position == selectedPosition) {
                catchUpHolder.itemView.setBackgroundColor(Color.parseColor("#2e2f2f"));
            } else {
                catchUpHolder.itemView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            }
        } else {
            catchUpHolder.itemView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        }
    }

    /**
     * Looks up the five child views once per inflated row, so binding does no findViewById calls.
     */
    public final class CatchUpHolder extends RecyclerView.ViewHolder {
        public TextView timeView;

        public ImageView imageView;
        public TextView programView;
        public TextView descriptionView;
        public TextView liveView;

        public CatchUpHolder(View item) {
            super(item);

            timeView = (TextView) item.findViewById(R.id.txt_time);
            liveView = (TextView) item.findViewById(R.id.txt_live);
            programView = (TextView) item.findViewById(R.id.txt_program);
            descriptionView = (TextView) item.findViewById(R.id.txt_program_description);
            imageView = (ImageView) item.findViewById(R.id.catch_image);



        }
    }


}
