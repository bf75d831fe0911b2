/*
 * Finishes a switch to a locked live TV group after PIN entry. Wrong or empty entries only show a
 * toast with text from the activity's words. A correct PIN performs the same switch
 * GroupSelectCallback does for unlocked groups, using the index captured when the dialog opened.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.lanverex.player.activities.LiveActivity;

import app.data.ChannelRepository;
import app.ui.fragments.LockFragment;

/**
 * This receives the PIN dialog result for groupIndex. Only onPinCorrect switches the group.
 */
public final class PinCheckCallback implements LockFragment.LockListener
{
    public final LiveActivity activity;
    public final int groupIndex;
    
    public PinCheckCallback(final LiveActivity liveActivity, final int groupIndex) {
        activity = liveActivity;
        this.groupIndex = groupIndex;
    }
    
    @Override
    public final void onPinIncorrect() {
        // onPinIncorrect shows the incorrect-PIN message and changes nothing.
        Toast.makeText(this.activity, this.activity.words.getPin_incorrect(), Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public final void onPinEmpty() {
        // onPinEmpty shows the enter-PIN prompt and changes nothing.
        Toast.makeText(this.activity, this.activity.words.getPut_pin_code(), Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public final void onPinCorrect() {
        // groupIndex must still be a valid position in categories, or the get calls below throw
        // IndexOutOfBoundsException.
        this.activity.categoryIndex = this.groupIndex;
        // Same numbering as the unlocked path: groupIndex 0 gives "1 • Group : " followed by the
        // name.
        this.activity.groupName = this.activity.categoryIndex + 1 + " \u2022 Group : " + this.activity.categories.get(this.activity.categoryIndex).getName();
        // Unlike the unlocked path, the search field is not cleared here, although the query still
        // uses an empty search string.
        this.activity.channels = ChannelRepository.getInstance().getChannels(this.activity.categories.get(this.groupIndex), "", this.activity.prefs.isM3u(), this.activity.prefs.getChannelSort());
        this.activity.channelAdapter.setChannels(this.activity.channels, -1);
        this.activity.channelGrid.setSelectedPosition(0);
    }
}
