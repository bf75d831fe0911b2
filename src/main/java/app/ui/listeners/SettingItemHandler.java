package app.ui.listeners;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.lanverex.player.activities.SettingActivity;
import com.lanverex.player.models.LanguageModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.callbacks.CategoryEventListener;
import app.data.AccountSettings;
import app.data.ChannelRepository;
import app.events.CallbackAdapter;
import app.events.CallbackHandler;
import app.events.RecentChannelCallback;
import app.handlers.LanguageChangeCallback;
import app.sync.MenuItem;
import app.ui.fragments.LanguageFragment;
import app.ui.fragments.LiveSortFragment;
import app.ui.fragments.ParentControlFragment;
import app.ui.fragments.PlayerChooserFragment;
import app.ui.fragments.SubtitleSettingsFragment;
import app.ui.fragments.UpdateDialogFragment;
import app.util.FragmentUtils;

/**
 * Handles settings menu clicks and also receives the live sort choice, because case 10 passes a
 * new instance as the sort listener.
 */
public final class SettingItemHandler implements
        CategoryEventListener,
        app.ui.fragments.LiveSortFragment.OnSortSelectedListener {

    public final SettingActivity activity;

    public SettingItemHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int newOrder) {
        SharedPreferences prefs = activity.sessionManager.prefs;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("live_order", newOrder);
        editor.apply();
    }

    @Override
    public void onItemSelected(Object obj1, Object obj2, Object obj3) {
        MenuItem menuItem = (MenuItem) obj1;
        Integer position = (Integer) obj2;
        boolean isSelected = ((Boolean) obj3).booleanValue();

        // The focus position is recorded on every call; menu actions run only when isSelected is
        // true.
        activity.focusPosition = position;
        if (isSelected) {
            Toast toast;
            androidx.fragment.app.w fragmentManager;
            androidx.fragment.app.a_2 transaction;
            androidx.fragment.app.m_2 fragment;
            // Dialog items follow one pattern: a fragment already present under the item's tag
            // goes to FragmentUtils.removeExisting instead of opening a second copy. Ids outside 0
            // to 14 do nothing.
            switch (menuItem.id) {
                case 0:
                    fragmentManager = activity.r();
                    transaction = new androidx.fragment.app.a_2(fragmentManager);
                    fragment = fragmentManager.F("fragment_parent");
                    if (fragment != null) {
                        FragmentUtils.removeExisting(transaction, fragment);
                        return;
                    } else {
                        new ParentControlFragment().f0(fragmentManager, "fragment_parent");
                        return;
                    }
                case 1:
                    // Ids 1 to 3 open the hide-category dialog with arguments 0 to 2.
                    activity.showHideCategoryDialog(0);
                    return;
                case 2:
                    activity.showHideCategoryDialog(1);
                    return;
                case 3:
                    activity.showHideCategoryDialog(2);
                    return;
                case 4:
                    // selected indexes the list from this fresh AccountSettings, while the dialog
                    // shows sessionManager's list; both must return languages in the same order.
                    AccountSettings settings = new AccountSettings(activity);
                    String currentLanguage = settings.getLanguage();
                    List<LanguageModel> languages = settings.getLanguages();
                    // selected stays 0 when neither the saved code nor "en" is found.
                    int selected = 0;
                    boolean found = false;
                    for (int i = 0; i < languages.size(); i++) {
                        if (currentLanguage.equalsIgnoreCase(languages.get(i).getCode())) {
                            selected = i;
                            found = true;
                            break;
                        }
                    }
                    // Fall back to English when the saved language is not available
                    if (!found) {
                        for (int i = 0; i < languages.size(); i++) {
                            if ("en".equalsIgnoreCase(languages.get(i).getCode())) {
                                selected = i;
                                settings.setLanguage("en");
                                break;
                            }
                        }
                    }
                    List<LanguageModel> langs = activity.sessionManager.getLanguages();
                    fragmentManager = activity.r();
                    transaction = new androidx.fragment.app.a_2(fragmentManager);
                    fragment = fragmentManager.F("fragment_language");
                    if (fragment != null) {
                        FragmentUtils.removeExisting(transaction, fragment);
                        return;
                    } else {
                        LanguageChangeCallback langListener = new LanguageChangeCallback(activity, langs, 2);
                        LanguageFragment langFragment = new LanguageFragment();
                        langFragment.context = activity;
                        langFragment.languages = langs;
                        langFragment.selectedIndex = selected;
                        langFragment.listener = langListener;
                        langFragment.f0(fragmentManager, "fragment_language");
                        return;
                    }
                case 5:
                    // Every recent channel is passed to updateRecent with false. The toast then
                    // reports removal, or that there were none.
                    if (((ArrayList<String>) ChannelRepository.getInstance().getRecentChannels()).size() > 0) {
                        Iterator<String> it = ((ArrayList<String>) ChannelRepository.getInstance().getRecentChannels()).iterator();
                        while (it.hasNext()) {
                            ChannelRepository.getInstance().updateRecent(it.next(), false, RecentChannelCallback.INSTANCE);
                        }
                        toast = Toast.makeText(activity, activity.strings.getRecent_channels_removed(), Toast.LENGTH_SHORT);
                    } else {
                        toast = Toast.makeText(activity, activity.strings.getNo_recently_channels(), Toast.LENGTH_SHORT);
                    }
                    toast.show();
                    return;
                case 6:
                    // The clear-history dialog opens only when there is history to clear; argument
                    // 1 is used for movies and 2 for series.
                    if (activity.sessionManager.getRecentMovies().size() > 0) {
                        activity.showClearHistoryDialog(1);
                    } else {
                        Toast.makeText(activity, activity.strings.getNo_recently_movies(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                case 7:
                    if (activity.sessionManager.getRecentSeries().size() > 0) {
                        activity.showClearHistoryDialog(2);
                    } else {
                        Toast.makeText(activity, activity.strings.getNo_recently_series(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                case 8:
                    // The saved format serves as the preselected index, so it must be 0 (12-hour)
                    // or 1 (24-hour) to match the option order.
                    int timeFormat = activity.sessionManager.getTimeFormat();
                    ArrayList<String> options = new ArrayList<>();
                    options.add(activity.strings.get_12_hour_format());
                    options.add(activity.strings.get_24_hour_format());
                    fragmentManager = activity.r();
                    transaction = new androidx.fragment.app.a_2(fragmentManager);
                    fragment = fragmentManager.F("fragment_time_format");
                    if (fragment == null) {
                        LiveSortFragment.newInstance(
                                activity, options, timeFormat,
                                activity.strings.getTime_format(),
                                new CallbackAdapter(activity, 11))
                                .f0(fragmentManager, "fragment_time_format");
                    } else {
                        FragmentUtils.removeExisting(transaction, fragment);
                    }
                    return;
                case 9:
                    // Any saved format other than "ts" (ignoring case) preselects HLS at index 1.
                    // SettingOptionListener mode 0 maps the choice back to "ts" or "m3u8".
                    boolean isUseTs = activity.sessionManager.getLiveStreamFormat().equalsIgnoreCase("ts");
                    int streamIndex = !isUseTs ? 1 : 0;
                    ArrayList<String> streamOptions = new ArrayList<>();
                    streamOptions.add("MPEG(ts)");
                    streamOptions.add("HLS(m3u8)");
                    fragmentManager = activity.r();
                    transaction = new androidx.fragment.app.a_2(fragmentManager);
                    fragment = fragmentManager.F("fragment_live_format");
                    if (fragment == null) {
                        LiveSortFragment.newInstance(
                                activity, streamOptions, streamIndex,
                                activity.strings.getLive_stream_format(),
                                new SettingOptionListener(activity, 0))
                                .f0(fragmentManager, "fragment_live_format");
                    } else {
                        FragmentUtils.removeExisting(transaction, fragment);
                    }
                    return;
                case 10:
                    // Option order is 0 default, 1 A-Z, 2 Z-A; the choice comes back to this
                    // class's onSelected.
                    int currentSort = activity.sessionManager.getLiveSort();
                    ArrayList<String> sortOptions = new ArrayList<>();
                    sortOptions.add(activity.strings.getString_default());
                    sortOptions.add(activity.strings.getSort_a_z());
                    sortOptions.add(activity.strings.getSort_z_a());
                    fragmentManager = activity.r();
                    transaction = new androidx.fragment.app.a_2(fragmentManager);
                    fragment = fragmentManager.F("fragment_live_sort");
                    if (fragment == null) {
                        LiveSortFragment.newInstance(
                                activity, sortOptions, currentSort,
                                activity.strings.getLive_sort(),
                                new SettingItemHandler(activity))
                                .f0(fragmentManager, "fragment_live_sort");
                    } else {
                        FragmentUtils.removeExisting(transaction, fragment);
                    }
                    return;
                case 11:
                    // Options are 0 every time, 1 every day, 2 every two days;
                    // SettingOptionListener mode 1 stores the picked index as update_period.
                    int updateIndex = activity.sessionManager.getAutoUpdatePeriod();
                    ArrayList<String> updateOptions = new ArrayList<>();
                    updateOptions.add(activity.strings.getAuto_update_everytime());
                    updateOptions.add(activity.strings.getAuto_update_everyday());
                    updateOptions.add(activity.strings.getAuto_update_2day());
                    fragmentManager = activity.r();
                    transaction = new androidx.fragment.app.a_2(fragmentManager);
                    fragment = fragmentManager.F("fragment_automation");
                    if (fragment == null) {
                        PlayerChooserFragment.newInstance(
                                activity, updateOptions,
                                activity.strings.getAutomatic(),
                                updateIndex,
                                new SettingOptionListener(activity, 1))
                                .f0(fragmentManager, "fragment_automation");
                    } else {
                        FragmentUtils.removeExisting(transaction, fragment);
                    }
                    return;
                case 12:
                    fragmentManager = activity.r();
                    transaction = new androidx.fragment.app.a_2(fragmentManager);
                    fragment = fragmentManager.F("fragment_subtitle");
                    if (fragment == null) {
                        new SubtitleSettingsFragment().f0(fragmentManager, "fragment_parent");
                    } else {
                        FragmentUtils.removeExisting(transaction, fragment);
                    }
                    return;
                case 13:
                    // The saved choice serves as the preselected index into default and then the
                    // two players, in the order they are added.
                    int playerChoice = activity.sessionManager.getExternalPlayer();
                    ArrayList<String> playerOptions = new ArrayList<>();
                    playerOptions.add(activity.strings.getString_default());
                    playerOptions.add(activity.strings.getVlc_player());
                    playerOptions.add(activity.strings.getMx_player());
                    fragmentManager = activity.r();
                    transaction = new androidx.fragment.app.a_2(fragmentManager);
                    fragment = fragmentManager.F("fragment_external_player");
                    if (fragment == null) {
                        PlayerChooserFragment.newInstance(
                                activity, playerOptions,
                                activity.strings.getExternal_player(),
                                playerChoice,
                                new CallbackHandler(activity, 6))
                                .f0(fragmentManager, "fragment_external_player");
                    } else {
                        FragmentUtils.removeExisting(transaction, fragment);
                    }
                    return;
                case 14:
                    if (activity.appVersion > activity.latestVersion) {
                        fragmentManager = activity.r();
                        transaction = new androidx.fragment.app.a_2(fragmentManager);
                        // The update dialog uses the "fragment_exit" tag, so any fragment already
                        // shown under that tag is removed instead of the dialog opening.
                        fragment = fragmentManager.F("fragment_exit");
                        if (fragment == null) {
                            String updateNow = activity.strings.getUpdate_now();
                            String updateMsg = activity.strings.getNew_software_update_available();
                            String yes = activity.strings.getStr_yes();
                            String no = activity.strings.getNo();
                            UpdateDialogFragment updatePopup = new UpdateDialogFragment();
                            updatePopup.title = updateNow;
                            updatePopup.message = updateMsg;
                            updatePopup.positiveText = yes;
                            updatePopup.negativeText = no;
                            updatePopup.f0(fragmentManager, "fragment_exit");
                        } else {
                            FragmentUtils.removeExisting(transaction, fragment);
                        }
                    } else {
                        Toast.makeText(activity, activity.strings.getApp_is_up_to_date(), Toast.LENGTH_SHORT).show();
                    }
                    return;
            }
        }
    }
}
