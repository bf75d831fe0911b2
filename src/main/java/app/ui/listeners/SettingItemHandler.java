/*
 * Routes clicks on the settings menu of SettingActivity, and also acts as the listener that saves
 * the live channel sort. onEvent casts its three untyped arguments to the menu item, its position
 * and a clicked flag. It records the position as focusPosition every time, but acts only when the
 * flag is true. Each handled menu id either opens a dialog fragment preset with the current value
 * read from sessionManager, shows a toast, or calls an activity method. The dialogs report the
 * user's choice back through listener objects built with the activity, such as
 * SettingOptionListener, CallbackAdapter, CallbackHandler or a new SettingItemHandler.
 */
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
import app.helpers.FragmentHelper;

public final class SettingItemHandler implements
        CategoryEventListener,
        app.ui.fragments.LiveSortFragment.OnSortSelectedListener {

    public final SettingActivity activity;

    public SettingItemHandler(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Called by the live sort dialog opened for item 10 with the chosen option's index: 0 default,
     * 1 A-Z, 2 Z-A, in the order the options were added. The index is stored under live_order.
     */
    @Override
    public void onSelected(int newOrder) {
        SharedPreferences prefs = activity.sessionManager.preferences;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("live_order", newOrder);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, without reporting failure.
        editor.apply();
    }

    @Override
    public void onEvent(Object item, Object itemPosition, Object clicked) {
        // The casts throw ClassCastException for other argument types, and unboxing clicked throws
        // NullPointerException when it is null.
        MenuItem menuItem = (MenuItem) item;
        Integer position = (Integer) itemPosition;
        boolean isSelected = ((Boolean) clicked).booleanValue();

        // Set before the clicked check, so focus-only events update it too.
        activity.focusPosition = position;
        if (isSelected) {
            Toast toast;
            androidx.fragment.app.FragmentManager fragmentManager;
            androidx.fragment.app.FragmentTransaction transaction;
            androidx.fragment.app.Fragment fragment;
            // Dialog items follow one pattern: a fragment already present under the item's tag
            // goes to FragmentHelper.removeExisting instead of opening a second copy. Ids outside 0
            // to 14 do nothing.
            switch (menuItem.id) {
                case 0:
                    fragmentManager = activity.getSupportFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    fragment = fragmentManager.findFragmentByTag("fragment_parent");
                    if (fragment != null) {
                        FragmentHelper.removeExisting(transaction, fragment);
                        return;
                    } else {
                        new ParentControlFragment().show(fragmentManager, "fragment_parent");
                        return;
                    }
                // Ids 1 to 3 all open the hide-category dialog, passing 0, 1 and 2 in turn.
                case 1:
                    activity.showHideCategoryDialog(0);
                    return;
                case 2:
                    activity.showHideCategoryDialog(1);
                    return;
                case 3:
                    activity.showHideCategoryDialog(2);
                    return;
                case 4:
                    // Looks up the saved language code in the account's language list, ignoring
                    // case. For example, a saved EN matches an entry with code en at index 2,
                    // giving selected = 2.
                    AccountSettings settings = new AccountSettings(activity);
                    String currentLanguage = settings.getLanguage();
                    List<LanguageModel> languages = settings.getLanguages();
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
                                // The fallback is also saved, so the next opening finds en
                                // directly. With no en entry, selected stays 0 and nothing is
                                // saved.
                                settings.setLanguage("en");
                                break;
                            }
                        }
                    }
                    // selected indexes the list from the AccountSettings built above, while the
                    // dialog shows sessionManager's list. The two must be in the same order for
                    // the right row to be preselected.
                    List<LanguageModel> langs = activity.sessionManager.getLanguages();
                    fragmentManager = activity.getSupportFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    fragment = fragmentManager.findFragmentByTag("fragment_language");
                    if (fragment != null) {
                        FragmentHelper.removeExisting(transaction, fragment);
                        return;
                    } else {
                        LanguageChangeCallback langListener = new LanguageChangeCallback(activity, langs, 2);
                        LanguageFragment langFragment = new LanguageFragment();
                        langFragment.context = activity;
                        langFragment.languages = langs;
                        langFragment.selectedIndex = selected;
                        langFragment.listener = langListener;
                        langFragment.show(fragmentManager, "fragment_language");
                        return;
                    }
                case 5:
                    // Recent channels are cleared here directly, with one updateRecent call
                    // carrying false per stored entry. Movies and series instead go through
                    // showClearHistoryDialog.
                    if (ChannelRepository.getInstance().getRecentChannels().size() > 0) {
                        Iterator<String> it = ChannelRepository.getInstance().getRecentChannels().iterator();
                        while (it.hasNext()) {
                            ChannelRepository.getInstance().updateRecent(it.next(), false, RecentChannelCallback.INSTANCE);
                        }
                        toast = Toast.makeText(activity, activity.words.getRecent_channels_removed(), Toast.LENGTH_SHORT);
                    } else {
                        toast = Toast.makeText(activity, activity.words.getNo_recently_channels(), Toast.LENGTH_SHORT);
                    }
                    toast.show();
                    return;
                case 6:
                    // The movie and series history items pass 1 and 2 to showClearHistoryDialog;
                    // an empty history only shows a toast.
                    if (activity.sessionManager.getRecentMovies().size() > 0) {
                        activity.showClearHistoryDialog(1);
                    } else {
                        Toast.makeText(activity, activity.words.getNo_recently_movies(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                case 7:
                    if (activity.sessionManager.getRecentSeries().size() > 0) {
                        activity.showClearHistoryDialog(2);
                    } else {
                        Toast.makeText(activity, activity.words.getNo_recently_series(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                case 8:
                    // The stored time format index preselects one of the two options, 0 for
                    // 12-hour and 1 for 24-hour as they are added. The choice comes back through
                    // CallbackAdapter.
                    int timeFormat = activity.sessionManager.getTimeFormat();
                    ArrayList<String> options = new ArrayList<>();
                    options.add(activity.words.get_12_hour_format());
                    options.add(activity.words.get_24_hour_format());
                    fragmentManager = activity.getSupportFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    fragment = fragmentManager.findFragmentByTag("fragment_time_format");
                    // Cases 8 to 13 test for a missing fragment first, the reverse of cases 0 and
                    // 4, with the same effect.
                    if (fragment == null) {
                        LiveSortFragment.newInstance(
                                activity, options, timeFormat,
                                activity.words.getTime_format(),
                                new CallbackAdapter(activity, 11))
                                .show(fragmentManager, "fragment_time_format");
                    } else {
                        FragmentHelper.removeExisting(transaction, fragment);
                    }
                    return;
                case 9:
                    // Only the stored text ts, in any case, maps to index 0. Any other stored
                    // format, m3u8 for example, preselects HLS at index 1. SettingOptionListener
                    // in mode 0 turns the chosen index back into ts or m3u8.
                    boolean usesTs = activity.sessionManager.getStreamFormat().equalsIgnoreCase("ts");
                    int streamIndex = !usesTs ? 1 : 0;
                    ArrayList<String> streamOptions = new ArrayList<>();
                    streamOptions.add("MPEG(ts)");
                    streamOptions.add("HLS(m3u8)");
                    fragmentManager = activity.getSupportFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    fragment = fragmentManager.findFragmentByTag("fragment_live_format");
                    if (fragment == null) {
                        LiveSortFragment.newInstance(
                                activity, streamOptions, streamIndex,
                                activity.words.getLive_stream_format(),
                                new SettingOptionListener(activity, 0))
                                .show(fragmentManager, "fragment_live_format");
                    } else {
                        FragmentHelper.removeExisting(transaction, fragment);
                    }
                    return;
                case 10:
                    // The stored sort index preselects an option in the same 0 default, 1 A-Z, 2
                    // Z-A order that onSelected receives back.
                    int currentSort = activity.sessionManager.getChannelSort();
                    ArrayList<String> sortOptions = new ArrayList<>();
                    sortOptions.add(activity.words.getString_default());
                    sortOptions.add(activity.words.getSort_a_z());
                    sortOptions.add(activity.words.getSort_z_a());
                    fragmentManager = activity.getSupportFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    fragment = fragmentManager.findFragmentByTag("fragment_live_sort");
                    if (fragment == null) {
                        LiveSortFragment.newInstance(
                                activity, sortOptions, currentSort,
                                activity.words.getLive_sort(),
                                new SettingItemHandler(activity))
                                .show(fragmentManager, "fragment_live_sort");
                    } else {
                        FragmentHelper.removeExisting(transaction, fragment);
                    }
                    return;
                case 11:
                    // The three auto-update options are indexed 0 to 2; SettingOptionListener in
                    // mode 1 saves the chosen index as update_period.
                    int updateIndex = activity.sessionManager.getAutoUpdatePeriod();
                    ArrayList<String> updateOptions = new ArrayList<>();
                    updateOptions.add(activity.words.getAuto_update_everytime());
                    updateOptions.add(activity.words.getAuto_update_everyday());
                    updateOptions.add(activity.words.getAuto_update_2day());
                    fragmentManager = activity.getSupportFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    fragment = fragmentManager.findFragmentByTag("fragment_automation");
                    if (fragment == null) {
                        // PlayerChooserFragment.newInstance takes the title before the preselected
                        // index, the reverse of LiveSortFragment.newInstance.
                        PlayerChooserFragment.newInstance(
                                activity, updateOptions,
                                activity.words.getAutomatic(),
                                updateIndex,
                                new SettingOptionListener(activity, 1))
                                .show(fragmentManager, "fragment_automation");
                    } else {
                        FragmentHelper.removeExisting(transaction, fragment);
                    }
                    return;
                case 12:
                    fragmentManager = activity.getSupportFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    fragment = fragmentManager.findFragmentByTag("fragment_subtitle");
                    if (fragment == null) {
                        new SubtitleSettingsFragment().show(fragmentManager, "fragment_subtitle");
                    } else {
                        FragmentHelper.removeExisting(transaction, fragment);
                    }
                    return;
                case 13:
                    // The external player options are added as 0 default, 1 VLC, 2 MX, and the
                    // choice comes back through CallbackHandler.
                    int playerChoice = activity.sessionManager.getPlayerChoice();
                    ArrayList<String> playerOptions = new ArrayList<>();
                    playerOptions.add(activity.words.getString_default());
                    playerOptions.add(activity.words.getVlc_player());
                    playerOptions.add(activity.words.getMx_player());
                    fragmentManager = activity.getSupportFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    fragment = fragmentManager.findFragmentByTag("fragment_external_player");
                    if (fragment == null) {
                        PlayerChooserFragment.newInstance(
                                activity, playerOptions,
                                activity.words.getExternal_player(),
                                playerChoice,
                                new CallbackHandler(activity, 6))
                                .show(fragmentManager, "fragment_external_player");
                    } else {
                        FragmentHelper.removeExisting(transaction, fragment);
                    }
                    return;
                case 14:
                    // Compares the numeric version values; an equal or lower latestVersion only
                    // shows the up-to-date toast. The update prompt is shown under the
                    // fragment_exit tag, so any fragment already shown under that tag counts as a
                    // duplicate.
                    if (activity.latestVersion > activity.installedVersion) {
                        fragmentManager = activity.getSupportFragmentManager();
                        transaction = fragmentManager.beginTransaction();
                        fragment = fragmentManager.findFragmentByTag("fragment_exit");
                        if (fragment == null) {
                            String updateNow = activity.words.getUpdate_now();
                            String updateMsg = activity.words.getNew_software_update_available();
                            String yes = activity.words.getStr_yes();
                            String no = activity.words.getNo();
                            UpdateDialogFragment updateDialog = new UpdateDialogFragment();
                            updateDialog.title = updateNow;
                            updateDialog.message = updateMsg;
                            updateDialog.positiveText = yes;
                            updateDialog.negativeText = no;
                            updateDialog.show(fragmentManager, "fragment_exit");
                        } else {
                            FragmentHelper.removeExisting(transaction, fragment);
                        }
                    } else {
                        Toast.makeText(activity, activity.words.getApp_is_up_to_date(), Toast.LENGTH_SHORT).show();
                    }
                    return;
            }
        }
    }
}
