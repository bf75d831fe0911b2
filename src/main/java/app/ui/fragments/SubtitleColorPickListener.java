/*
 * On click, action 0 sets the subtitle preview text to light_cyan and any other action sets its
 * background to Charcoal. Each stores the chosen color as a hex string in the fragment's textColor
 * or backgroundColor. These values stay in the fragment until SubtitleSaveListener action 0 writes
 * them to preferences.
 */
package app.ui.fragments;

import android.view.View;

import com.fire.tv.player.R;

import app.utils.DeviceUtils;

public final class SubtitleColorPickListener implements View.OnClickListener {

    public final int action;
    public final SubtitleSettingsFragment subtitleSettingsFragment;

    public SubtitleColorPickListener(SubtitleSettingsFragment subtitleSettingsFragment, int action) {
        this.action = action;
        this.subtitleSettingsFragment = subtitleSettingsFragment;
    }

    @Override
    public  void onClick(View v) {
        switch (action)
        {
            case 0:
                subtitleSettingsFragment.previewText.setTextColor(subtitleSettingsFragment.getResources().getColor(R.color.light_cyan));
                // The preview takes the resolved color int, while the field keeps colorToHex's
                // string form, because the string is what gets saved.
                subtitleSettingsFragment.textColor = DeviceUtils.colorToHex( subtitleSettingsFragment.getContext(),R.color.light_cyan);
                return;
            default:
                subtitleSettingsFragment.previewText.setBackgroundColor(subtitleSettingsFragment.getResources().getColor(R.color.Charcoal));
                subtitleSettingsFragment.backgroundColor = DeviceUtils.colorToHex( subtitleSettingsFragment.getContext(),R.color.Charcoal);
                return;
        }
    }
}
