/*
 * Builds the settings screen: a four-column grid of menu items, a back button, and a line with the
 * device MAC address and device key. onCreate reads an in-review flag from preferences, which
 * picks between a seven-item list and the full fifteen-item list. It also compares the app's own
 * version with the one in the stored app info to decide whether the update item is highlighted.
 * The adapter gets a SettingItemHandler built on this activity, the two dialog helpers open the
 * clear-history and hide-category dialogs, and onConnectionResult reacts to a playlist reload.
 * Leaving through the back button or the BACK key returns RESULT_OK with an is_changed extra.
 */
package com.lanverex.player.activities;

import app.adapters.SettingAdapter;
import app.data.AccountSettings;
import app.events.SeriesResumeAddedListener;
import app.helpers.FragmentHelper;
import app.sync.BaseSettingsActivity;
import app.sync.MenuItem;
import app.ui.fragments.ClearHistoryFragment;
import app.ui.fragments.HiddenCategoriesFragment;
import app.ui.listeners.SettingItemHandler;
import app.utils.DeviceUtils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fire.tv.player.R;
import com.google.gson.internal.AppUtils;
import com.lanverex.player.apps.TivimateApp;
import com.lanverex.player.models.AppInfoModel;
import com.lanverex.player.models.WordModels;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseSettingsActivity implements View.OnClickListener {

    public ImageButton backButton;
    public TextView settingsTitle;
    public TextView macAddressText;
    public RecyclerView settingsList;
    public SettingAdapter settingsAdapter;
    public ArrayList settingItems;
    public AccountSettings sessionManager;
    public AppInfoModel appInfo;
    public WordModels words = new WordModels();
    /**
     * Set in onCreate from parsed version strings; both stay 0.0 until then.
     */
    public double installedVersion = 0.0, latestVersion = 0.0;
    /**
     * When true, buildSettingItems leaves out the hide-category, clear-history, external-player
     * and update items.
     */
    public Boolean inReviewFlag;
    /**
     * Index of the focused grid item; with four columns, a value below 4 is the top row and a
     * multiple of 4 is the left column.
     */
    public int focusPosition = 0;

    public static final int CLASS_ID = 0;

    public SimpleDateFormat expiryDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new AccountSettings(this);

        Boolean isInReview;
        try {
            // getBoolean throws ClassCastException when the key holds another type; the catch
            // turns that, or any other failure, into false.
            isInReview = sessionManager.preferences.getBoolean("IS_APP_IN_REVIEW", false);
        } catch (Exception e) {
            isInReview = false;
        }
        inReviewFlag = isInReview;

        setContentView(R.layout.activity_setting);
        DeviceUtils.setupWindow(this);
        appInfo = sessionManager.getAppInfo();
        words = AppUtils.getWords(this);

        backButton = findViewById(R.id.btn_back);
        settingsTitle = findViewById(R.id.txt_setting);
        macAddressText = findViewById(R.id.txt_mac_address);
        backButton.setOnClickListener(this);
        settingsList = findViewById(R.id.recycler_setting);

        // Four columns; the row and column checks in dispatchKeyEvent depend on this count.
        settingsList.setLayoutManager(new GridLayoutManager(this, 4));
        settingsList.setHasFixedSize(true);

        // Each label is joined to its value with ": ", and the two pairs are separated by five
        // spaces.
        macAddressText.setText(words.getMac_address() + ": " + sessionManager.getMacAddress() + "     " + words.getDevice_key() + ": " + sessionManager.getDeviceKey());

        // buildSettingItems also sets the title text, so it must run after settingsTitle is found.
        settingItems = (ArrayList) buildSettingItems(words);
        // Both versions are turned into numbers that order part by part, so "1.10" compares
        // higher than "1.9".
        installedVersion = DeviceUtils.versionNumber(TivimateApp.version);
        latestVersion = DeviceUtils.versionNumber(appInfo.getApp_version());
        // Highlight the "update now" item when the reported version is newer
        int highlightedItem;
        if (latestVersion > installedVersion) {
            // 14 is both the id and the list position of the update item in the full list; the
            // review list has no item 14, and -1 is passed when the reported version is not newer.
            highlightedItem = 14;
        } else {
            highlightedItem = -1;
        }
        settingsAdapter = new SettingAdapter(settingItems, highlightedItem, new SettingItemHandler(this));
        settingsList.setAdapter(settingsAdapter);
        settingsList.scrollToPosition(0);
        // Back stays out of focus search until UP from the top row reaches it.
        backButton.setFocusable(false);
        try {
            expiryDateFormat.parse(appInfo.getExpiredDate()).getTime();
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        // Both exits return RESULT_OK with an is_changed extra whose value is empty.
        if (v.getId() == R.id.btn_back) {
            Intent intent = new Intent();
            intent.putExtra("is_changed", "");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // UP from positions 0 to 3 goes to the back button, which is made focusable
                    // first.
                    if (focusPosition < 4) {
                        backButton.setFocusable(true);
                        backButton.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // DOWN leaves back for the grid and takes back out of focus search again.
                    if (backButton.hasFocus()) {
                        backButton.setFocusable(false);
                        settingsList.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // RIGHT is consumed while back has focus, so focus stays there; LEFT in the
                    // left grid column is consumed so focus does not leave the grid.
                    if (backButton.hasFocus()) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (settingsList.hasFocus() && focusPosition % 4 == 0) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // BACK finishes with the same result as the back button, and the event is
                    // still passed on to the default dispatch afterwards.
                    Intent intent = new Intent();
                    intent.putExtra("is_changed", "");
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The second argument is each item's id, which is the same in both lists; the review list
     * keeps ids 0, 4 and 8 to 12, so its positions differ from its ids, and its parent-control
     * icon differs from the full list's.
     */
    public final List<MenuItem> buildSettingItems(
            WordModels words) {
        settingsTitle.setText(words.getSettings());
        List<MenuItem> settingItems = new ArrayList<>();
        if (inReviewFlag) {
            settingItems.add(new MenuItem(words.getParent_control(),  0,  R.drawable.image_lock));
            settingItems.add(new MenuItem(words.getChange_language(),  4, R.drawable.image_languange));
            settingItems.add(new MenuItem(words.getTime_format(),  8, R.drawable.image_clock));
            settingItems.add(new MenuItem(words.getLive_stream_format(),  9, R.drawable.icon_live));
            settingItems.add(new MenuItem(words.getLive_sort(),  10, R.drawable.image_sort));
            settingItems.add(new MenuItem(words.getAutomatic(),  11, R.drawable.image_auto));
            settingItems.add(new MenuItem(words.getSubtitle_settings(),  12, R.drawable.image_subtitle));
        } else {
            settingItems.add(new MenuItem(words.getParent_control(),  0, R.drawable.ic_lock));
            settingItems.add(new MenuItem(words.getHide_live_category(),  1, R.drawable.image_hiding));
            settingItems.add(new MenuItem(words.getHide_vod_category(),  2, R.drawable.image_hiding));
            settingItems.add(new MenuItem(words.getHide_series_category(),  3, R.drawable.image_hiding));
            settingItems.add(new MenuItem(words.getChange_language(),  4, R.drawable.image_languange));
            settingItems.add(new MenuItem(words.getClear_history_channels(),  5, R.drawable.image_bin));
            settingItems.add(new MenuItem(words.getClear_history_movies(),  6, R.drawable.image_bin));
            settingItems.add(new MenuItem(words.getClear_history_series(),  7, R.drawable.image_bin));
            settingItems.add(new MenuItem(words.getTime_format(),  8, R.drawable.image_clock));
            settingItems.add(new MenuItem(words.getLive_stream_format(),  9, R.drawable.icon_live));
            settingItems.add(new MenuItem(words.getLive_sort(),  10, R.drawable.image_sort));
            settingItems.add(new MenuItem(words.getAutomatic(),  11, R.drawable.image_auto));
            settingItems.add(new MenuItem(words.getSubtitle_settings(),  12, R.drawable.image_subtitle));
            settingItems.add(new MenuItem(words.getExternal_player(),  13, R.drawable.ic_external_player));
            settingItems.add(new MenuItem(words.getUpdate_now(),  14, R.drawable.ic_update));
        }
        return settingItems;
    }

    @Override
    public final void onConnectionResult(boolean success) {
        // When the playlist has loaded, the playlist position is reset to 0 before home is opened
        // and this screen finishes.
        if (success) {
            SharedPreferences.Editor editor = sessionManager.preferences.edit();
            editor.putInt("playlist_position", 0);
            editor.apply();
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            Toast.makeText(this, words.getNo_connection(), Toast.LENGTH_LONG).show();
        }
    }

    public final void showClearHistoryDialog(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
        // An existing dialog with this tag is handed to FragmentHelper.removeExisting with the new
        // transaction and no dialog is shown on that call; only when none exists is a new one
        // shown, so a call while one is present does not add a second.
        Fragment prev = fragmentManager.findFragmentByTag("fragment_clear_history");
        if (prev != null) {
            FragmentHelper.removeExisting(ft, prev);
        } else {
            ClearHistoryFragment.newInstance(this, position).show(fragmentManager, "fragment_clear_history");
        }
    }

    public final void showHideCategoryDialog(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
        // Same tag handling as showClearHistoryDialog, under its own tag.
        Fragment prev = fragmentManager.findFragmentByTag("fragment_hide_category");
        if (prev != null) {
            FragmentHelper.removeExisting(ft, prev);
        } else {
            HiddenCategoriesFragment dialog = HiddenCategoriesFragment.newInstance(this, position);
            // The callback is assigned before the dialog is shown.
            dialog.callback = SeriesResumeAddedListener.defaultCallback;
            dialog.show(fragmentManager, "fragment_hide_category");
        }
    }
}
