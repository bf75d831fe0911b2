/*
 * Shows a list of CatchUpEpg entries in a RecyclerView, one row per entry with its decoded title
 * and a start and stop time range. Rows are inflated from R.layout.item_epg and filled from the
 * shared epgList in onBindViewHolder. The first row is drawn yellow and requests focus, and every
 * other row is drawn white.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.utils.DeviceUtils;

import com.fire.tv.player.R;
import com.lanverex.player.models.CatchUpEpg;

import java.util.List;

public final class CatchUpEpgAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<CatchUpEpg> epgList;

    public final class EpgViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView timeText;

        public EpgViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.txt_time);
            nameText = (TextView) view.findViewById(R.id.txt_name);
        }
    }

    @Override
    public final int getItemCount() {
        List<CatchUpEpg> list = this.epgList;
        // A null list counts as empty, so the view shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EpgViewHolder(android.support.v4.media.AppHelpers.inflate(parent, R.layout.item_epg, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EpgViewHolder holder = (EpgViewHolder) viewHolder;
        // Unlike getItemCount, this assumes epgList is non-null, which holds whenever getItemCount
        // has returned a positive count.
        CatchUpEpg data = this.epgList.get(position);
        holder.nameText.setText(DeviceUtils.decodeText(data.getTitle()));
        try {
            // Both timestamps are multiplied by 1000 before formatting (for example 3600 becomes
            // 3600000L), and the two results are joined with " ~ ".
            holder.timeText.setText(DeviceUtils.formatTime(data.getStart_timestamp() * 1000L, this.context) + " ~ " + DeviceUtils.formatTime(data.getStop_timestamp() * 1000L, this.context));
        } catch (Exception ignored) {
            // The time stays unchanged when the timestamps can't be formatted
        }

        // Colors are set in both branches because holders are reused. Without the white branch, a
        // recycled holder that first showed row 0 would keep yellow text. Row 0 also requests
        // focus each time it is bound.
        if(position == 0){
            holder.nameText.setTextColor(context.getResources().getColor(R.color.yellow));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.yellow));
            holder.itemView.requestFocus();
        }else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    public CatchUpEpgAdapter(Context context, List<CatchUpEpg> epgList) {
        this.context = context;
        this.epgList = epgList;
    }
}
