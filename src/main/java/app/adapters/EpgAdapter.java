/*
 * Lists the programmes of a catch-up day; each row has a decoded title, a formatted start time, an
 * archive mark and, on selectedPosition, a live mark. Row focus is handled by
 * CategoryFocusListener with kind 1, which reports the focused programme to listener and shows its
 * description. Clicks go to RowClickListener with the programme and position. Where
 * DeviceUtils.isTv is false the description is also shown at bind time.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fire.tv.player.R;
import com.lanverex.player.models.CatchUpEpg;

import app.callbacks.CategoryEventListener;
import app.core.VoidResult;
import app.utils.DeviceUtils;

import java.util.List;

public final  class EpgAdapter extends RecyclerView.Adapter {
    public List<CatchUpEpg> epgs;
    /**
     * Row that shows liveText; -1 matches no row.
     */
    public int selectedPosition = -1;

    public CategoryEventListener<CatchUpEpg, Integer,Boolean , VoidResult > listener;
    public Context context;

    public EpgAdapter(Context context, List<CatchUpEpg> list, CategoryEventListener<CatchUpEpg,Integer, Boolean,VoidResult> listener) {
        this.context = context;
        this.epgs = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        List<CatchUpEpg> list = this.epgs;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
     EpgAdapter.EpgViewHolder viewHolder=(EpgViewHolder)holder;
     final  CatchUpEpg epg=epgs.get(position);
     viewHolder.titleText.setText(DeviceUtils.decodeText(epg.getTitle()));
     // The 1000L factor makes the product a long (90 becomes 90000) before DeviceUtils.formatTime
     // turns it into text using the context.
     viewHolder.timeText.setText(DeviceUtils.formatTime(epg.getStart_timestamp()*1000L, context));
        if (!DeviceUtils.isTv(context)) {
            viewHolder.descriptionText.setText(DeviceUtils.decodeText(epg.getDescription()));
            viewHolder.descriptionText.setVisibility(View.VISIBLE);
        }
        // Only has_archive equal to 1 shows the catch image; 0 or any other value hides it. Both
        // branches set the view, so a recycled holder drops the mark of its former row.
        if (epg.getHas_archive()==1){
            viewHolder.catchImage.setVisibility(View.VISIBLE);
        }else {
            viewHolder.catchImage.setVisibility(View.GONE);
        }
        // Both branches set liveText for the same reason: a holder reused from the selected row
        // must lose its live mark.
        if (selectedPosition == position) {
            viewHolder.liveText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.liveText.setVisibility(View.GONE);
        }
        View.OnFocusChangeListener focusListener = new CategoryFocusListener(EpgAdapter.this, epg, position, viewHolder, 1);
        viewHolder.itemView.setOnFocusChangeListener(focusListener);
        viewHolder.itemView.setOnClickListener(new RowClickListener(EpgAdapter.this, epg, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new EpgViewHolder(android.support.v4.media.AppHelpers.inflate(viewGroup, R.layout.item_live_program, viewGroup, false));
    }

    public final class EpgViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText;
        public TextView liveText;
        public ImageView catchImage;
        public TextView titleText;
        public TextView descriptionText;

        public EpgViewHolder(View view) {
            super(view);
            this.timeText = (TextView)view.findViewById(R.id.txt_time);
            this.liveText = (TextView)view.findViewById(R.id.txt_live);
            this.titleText = (TextView)view.findViewById(R.id.txt_program);
            this.catchImage = (ImageView)view.findViewById(R.id.catch_image);
            this.descriptionText = (TextView)view.findViewById(R.id.txt_program_description);
        }
    }
}
