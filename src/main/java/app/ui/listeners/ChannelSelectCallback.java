package app.ui.listeners;

import com.lanverex.player.activities.LiveActivity;
import com.lanverex.player.models.EPGChannel;

import app.events.ChannelEventListener;
import app.data.ActionListener;

public final class ChannelSelectCallback implements ActionListener, ChannelEventListener
{
    public final LiveActivity activity;
    
    public ChannelSelectCallback(final LiveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onRefresh() {
        // The "resume_id" group resets the channel list and index to 0. Other groups pass 0 to
        // categoryAdapter.notifyItemChanged.
        if (this.activity.categoryIndex >= 0 && this.activity.categories.get(this.activity.categoryIndex).getId().equalsIgnoreCase("resume_id")) {
            this.activity.channelAdapter.notifyDataSetChanged();
            this.activity.channelAdapter.selectedPosition = 0;
            this.activity.channelAdapter.notifyDataSetChanged();
            this.activity.channelGrid.scrollToPosition(0);
            this.activity.channelGrid.setSelectedPosition(0);
            this.activity.channelIndex = 0;
        }
        else {
            this.activity.categoryAdapter.notifyItemChanged(0);
        }
    }
    
    @Override
    public final void onEvent(final Object item, final Object itemPosition, final Object clicked, final Object favoriteToggle) {
        final EPGChannel epgChannel = (EPGChannel)item;
        final Integer index = (Integer)itemPosition;
        final Boolean isClick = (Boolean)clicked;
        final Boolean isFavoriteToggle = (Boolean)favoriteToggle;
        // The focus index is stored on every event, whichever branch follows.
        activity.channelFocusIndex = index;
        // If isClick is true the channel is activated. If isFavoriteToggle is true its favorite
        // state toggles. With neither, the info for the focused channel is refreshed.
        if (isClick) {
            // In fullscreen an activation does nothing.
            if (!activity.fullscreen) {
                // Clicking the channel that is already playing switches to full screen
                if (activity.streamId.equalsIgnoreCase(epgChannel.getStream_id())) {
                    // In the "resume_id" group the index is reset to 0 before going fullscreen.
                    if (activity.categoryIndex >= 0 && activity.categories.get(activity.categoryIndex).getId().equalsIgnoreCase("resume_id")) {
                        activity.channelIndex = 0;
                    }
                    activity.fullscreen = true;
                    activity.toggleLayout();
                }
                else if (activity.needsChannelPin(epgChannel)) {
                    // A channel that needs the PIN goes through checkChannelLock instead of
                    // playing directly.
                    activity.checkChannelLock(epgChannel, index, 0);
                }
                else {
                    activity.channelIndex = index;
                    activity.playChannel(epgChannel);
                }
            }
        }
        else if (isFavoriteToggle) {
            activity.toggleFavorite(epgChannel, index);
            activity.updateFavoriteButton(epgChannel.is_favorite());
        }
        else if (!activity.fullscreen) {
            if (!activity.prefs.isM3u()) {
                // Pending epgLoader posts are dropped first, so only the newest focused channel
                // loads.
                activity.handler.removeCallbacks(activity.epgLoader);
                activity.scheduleEpgLoad(epgChannel.getStream_id());
            }
            else {
                // For m3u playlists no stream is loaded. updateEpg gets null.
                activity.updateEpg(null);
            }
            activity.channelName = epgChannel.getName();
            activity.nameText.setText(activity.channelName);
            activity.updateFavoriteButton(epgChannel.is_favorite());
            activity.updateChannelInfo(activity.channelFocusIndex);
        }
    }
}
