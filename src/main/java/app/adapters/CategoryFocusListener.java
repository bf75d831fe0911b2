/*
 * One focus handler shared by three row types, chosen by kind at construction: programme rows of
 * EpgAdapter, channel rows of ChannelAdapter and category rows of CategoryAdapter. It keeps the
 * adapter, bound item, position and holder, and casts them on each focus change to the types its
 * kind needs, so the objects passed in must match the kind. A focus gain is reported to the
 * adapter's listener before the row's look is updated, except for the first gain in a
 * CategoryAdapter while ignoreFocus is set.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fire.tv.player.R;
import com.lanverex.player.models.CatchUpEpg;
import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.EPGChannel;

import app.utils.DeviceUtils;

import java.util.Objects;

public final class CategoryFocusListener implements View.OnFocusChangeListener {
    // 0 for CategoryAdapter, 1 for EpgAdapter, otherwise ChannelAdapter
    public final int kind;
    public final int position;
    public final Object item;
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder holder;

    public CategoryFocusListener(RecyclerView.Adapter adapter, Object item, int position, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 1: {
                CatchUpEpg catchUpEpg;
                EpgAdapter epgAdapter = (EpgAdapter) adapter;
                catchUpEpg = (CatchUpEpg) this.item;
                int position = this.position;
                EpgAdapter.EpgViewHolder viewHolder = (EpgAdapter.EpgViewHolder) this.holder;
                Objects.requireNonNull(epgAdapter);
                // On focus the programme is reported with FALSE, the row gets the focus drawable
                // and the decoded description goes into descriptionText. The view is shown only
                // when the raw description, not the decoded text, is non-empty, and the break then
                // skips the hide below.
                if (hasFocus) {
                    epgAdapter.listener.onEvent(catchUpEpg, position, Boolean.FALSE);
                    viewHolder.itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
                    viewHolder.descriptionText.setText(DeviceUtils.decodeText(catchUpEpg.getDescription()));
                    if (!catchUpEpg.getDescription().isEmpty()) {
                        viewHolder.descriptionText.setVisibility(View.VISIBLE);
                        break;
                    }
                } else {
                    viewHolder.itemView.setBackgroundResource(R.color.item_channel_bg);
                }
                // Reached on blur and on focus with an empty description, so a description shown
                // earlier is hidden again, including the one EpgAdapter shows at bind on non-TV
                // devices.
                viewHolder.descriptionText.setVisibility(View.GONE);
                break;
            }
            // Any kind other than 0 and 1 lands here, even though this label comes before case 0.
            default: {
                ChannelAdapter channelAdapter = (ChannelAdapter) adapter;
                EPGChannel channel = (EPGChannel)this.item;
                int position = this.position;
                ChannelAdapter.ChannelViewHolder viewHolder = (ChannelAdapter.ChannelViewHolder) this.holder;
                if (hasFocus) {
                    channelAdapter.listener.onEvent(channel, position, false, false);
                }
                channelAdapter.updateBackground(viewHolder, position, hasFocus);
                break;
            }
            case 0: {
                CategoryAdapter categoryAdapter = (CategoryAdapter) adapter;
                CategoryModel categoryModel = (CategoryModel) this.item;
                int position = this.position;
                CategoryAdapter.CategoryViewHolder viewHolder = (CategoryAdapter.CategoryViewHolder) this.holder;
                if (hasFocus) {
                    // The first focus event after binding does not notify the listener.
                    if (categoryAdapter.ignoreFocus) {
                        categoryAdapter.ignoreFocus = false;
                    } else {
                        categoryAdapter.listener.onEvent(categoryModel, position,false);
                    }

                }
                categoryAdapter.updateBackground(viewHolder, position, hasFocus);
                break;
            }
        }
    }
}
