package app.ui.fragments;

import android.content.SharedPreferences;
import android.view.View;

import com.fire.tv.player.R;

import app.utils.DeviceUtils;

/**
 * Action 0 saves and ends with dismiss. Action 1 sets the text back to white, and any other value sets
 * the background to black_50.
 */
public final class SubtitleSaveListener implements View.OnClickListener {



    public final int action;
    public final SubtitleSettingsFragment subtitleSettingsFragment;

    public SubtitleSaveListener(SubtitleSettingsFragment subtitleSettingsFragment, int action) {
        this.action = action;
        this.subtitleSettingsFragment = subtitleSettingsFragment;
    }
    @Override
    public  void onClick(View v) {
        switch (action) {
            case 0:
                // The size goes through setSubtitleSize, while each color gets its own editor and
                // apply(). dismiss is called only after all three writes.
                subtitleSettingsFragment.settings.setSubtitleSize(subtitleSettingsFragment.textSize);
                SharedPreferences.Editor colorEditor = subtitleSettingsFragment.settings.preferences.edit();
                colorEditor.putString("subtitle_color", subtitleSettingsFragment.textColor);
                colorEditor.apply();
                SharedPreferences.Editor bgEditor = subtitleSettingsFragment.settings.preferences.edit();
                bgEditor.putString("subtitle_bg_color", subtitleSettingsFragment.backgroundColor);
                bgEditor.apply();
                subtitleSettingsFragment.dismiss();
                return;
            case 1:
                subtitleSettingsFragment.previewText.setTextColor(subtitleSettingsFragment.getResources().getColor(R.color.white));
                subtitleSettingsFragment.textColor = DeviceUtils.colorToHex( subtitleSettingsFragment.getContext(),R.color.white);
                return;
            default:
                subtitleSettingsFragment.previewText.setBackgroundColor(subtitleSettingsFragment.getResources().getColor(R.color.black_50));
                subtitleSettingsFragment.backgroundColor = DeviceUtils.colorToHex( subtitleSettingsFragment.getContext(),R.color.black_50);
                return;
        }
    }
}
