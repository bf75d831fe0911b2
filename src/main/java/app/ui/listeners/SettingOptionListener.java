/*
 * Saves one choice from a settings picker dialog; mode, fixed at construction, decides what is
 * saved. Mode 0 stores live_stream_format as ts for index 0 and as m3u8 otherwise, and any other
 * mode stores the index itself as update_period.
 */
package app.ui.listeners;

import android.content.SharedPreferences;

import com.lanverex.player.activities.SettingActivity;

import app.data.AccountSettings;

public final class SettingOptionListener implements
        app.ui.fragments.LiveSortFragment.OnSortSelectedListener,
        app.ui.fragments.PlayerChooserFragment.Listener {

    public final int mode;
    public final SettingActivity activity;

    public SettingOptionListener(SettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {
        switch (mode) {
            case 0: {
                AccountSettings accountSettings = activity.sessionManager;
                // Index 0 is the MPEG(ts) option, so index 1, or any other index, saves m3u8.
                String value = index == 0 ? "ts" : "m3u8";
                SharedPreferences.Editor editor = accountSettings.preferences.edit();
                editor.putString("live_stream_format", value);
                editor.apply();
                break;
            }
            default: {
                // Every mode other than 0 lands here, so the index is saved unchanged, for example
                // 2 for the every-two-days period.
                SharedPreferences.Editor editor = activity.sessionManager.preferences.edit();
                editor.putInt("update_period", index);
                editor.apply();
            }
        }
    }
}
