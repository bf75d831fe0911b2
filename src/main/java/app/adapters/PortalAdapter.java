/*
 * Lists portal entries with their name and URL, and marks the row at selectedIndex as connected. A
 * protected entry shows "Protected" in place of its URL. An unprotected URL may be hidden when
 * DeviceUtils.shouldHideUrls() returns true. A click goes to ItemClickListener with type 1, focus
 * goes to PortalFocusListener, and updateUrls swaps in a new list and redraws every row.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fire.tv.player.R;
import com.lanverex.player.models.AppInfoModel;
import com.lanverex.player.models.WordModels;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.CategoryEventListener;
import app.core.VoidResult;
import app.utils.DeviceUtils;

public final class PortalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<AppInfoModel.UrlModel> urls;
    public CategoryEventListener<AppInfoModel.UrlModel, Integer, Boolean, VoidResult> onSelect;
    /**
     * -1 matches no row, so no connected marker is shown.
     */
    public int selectedIndex = -1;

    public PortalAdapter(List<AppInfoModel.UrlModel> list, Context context, int selectedIndex, CategoryEventListener<AppInfoModel.UrlModel, Integer, Boolean, VoidResult> categoryEventListener) {
        // The constructor copies the list, so later changes to the caller's list do not alter the
        // rows; updateUrls stores its argument without copying.
        urls = new ArrayList(list);
        onSelect = categoryEventListener;
        this.selectedIndex = selectedIndex;
        new WordModels();
        com.google.gson.internal.AppUtils.getWords(context);
    }


    @Override
    public final int getItemCount() {
        List<AppInfoModel.UrlModel> list = urls;
        return list == null ? 0 : list.size();
    }

    // creates the view holder for one row
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PortalHolder(android.support.v4.media.AppHelpers.inflate(parent, R.layout.portal_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        PortalHolder holder = (PortalHolder) viewHolder;
        // Visibility is reset first because a recycled holder may still have the URL hidden from
        // its previous row.
        holder.urlView.setVisibility(View.VISIBLE);
        // An entry is protected when is_protected equals "1" ignoring case. Its placeholder text
        // stays visible even when URLs are hidden.
        if (urls.get(position).getIs_protected().equalsIgnoreCase("1")) {
            holder.urlView.setText("Protected");

        } else {
            holder.urlView.setText(urls.get(position).getUrl());
            if (DeviceUtils.shouldHideUrls()) {
                holder.urlView.setVisibility(View.GONE);
            }
        }
        holder.nameView.setText(urls.get(position).getName());

        // Both branches set visibility so a reused row drops a stale marker.
        if (selectedIndex == position) {
            holder.connectedView.setVisibility(View.VISIBLE);
        }else {
            holder.connectedView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new ItemClickListener(this, position, 1));
        holder.itemView.setOnFocusChangeListener(new PortalFocusListener(this, position));
    }

    /**
     * The whole list is replaced and every row is rebound; selectedIndex is kept, so it may point
     * at a different entry afterwards.
     */
    public final void updateUrls(List<AppInfoModel.UrlModel> urls) {
        this.urls = urls;
        notifyDataSetChanged();
    }

    public final class PortalHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView urlView;

        public TextView connectedView;


        public PortalHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.txt_name);
            urlView = (TextView) view.findViewById(R.id.txt_url);
            connectedView = (TextView) view.findViewById(R.id.txt_connected);
        }
    }
}
