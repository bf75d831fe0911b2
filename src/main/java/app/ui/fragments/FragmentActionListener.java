/*
 * Handles index-and-flag callbacks for two dialogs. For the history dialog it updates the list of
 * selected display names. For the language dialog a true flag records the index, saves that
 * language's code, reloads the words and rebuilds the settings list of the owning SettingActivity,
 * then closes the dialog.
 */
package app.ui.fragments;

import androidx.fragment.app.DialogFragment;

import com.google.gson.internal.AppUtils;
import com.lanverex.player.activities.SettingActivity;
import com.lanverex.player.models.LanguageModel;

import app.sync.MenuItem;

import app.callbacks.IndexCallback;

import app.handlers.LanguageChangeCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shared index callback. Kind 0 expects a ClearHistoryFragment and any other kind a
 * LanguageFragment; a mismatch fails the cast.
 */
public final class FragmentActionListener implements IndexCallback {
    /**
     * Chooses the branch in invoke; set once at construction.
     */
    public final int kind;
    public final DialogFragment fragment;

    public FragmentActionListener(DialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void invoke(Object position, Object checked) {
        switch (this.kind) {
            case 0:
                ClearHistoryFragment clearHistoryFragment = (ClearHistoryFragment) this.fragment;
                Integer index = (Integer) position;
                Boolean isChecked = (Boolean) checked;
                // A true flag removes every copy of the name at that index, and a false flag adds
                // it once if absent. With names A and B, false for 1 then true for 1 leaves the
                // selection empty.
                if (isChecked.booleanValue()) {
                    if ((clearHistoryFragment.selectedNames.contains(clearHistoryFragment.displayNames[index])))
                        clearHistoryFragment.selectedNames.removeAll(Collections.singletonList(clearHistoryFragment.displayNames[index]));
                } else if (!clearHistoryFragment.selectedNames.contains(clearHistoryFragment.displayNames[index]))
                    clearHistoryFragment.selectedNames.add(clearHistoryFragment.displayNames[index]);
                return;
            default:
                LanguageFragment languageFragment = (LanguageFragment) this.fragment;
                Integer languageIndex = (Integer) position;
                Boolean isSelected = (Boolean) checked;
                // A false flag does nothing in the language branch.
                if (isSelected.booleanValue()) {
                    languageFragment.selectedIndex = languageIndex;
                    LanguageChangeCallback languageCallback = (LanguageChangeCallback) languageFragment.listener;
                    SettingActivity activity = languageCallback.activity;
                    List<LanguageModel> list = languageCallback.languages;
                    // languageIndex must be a valid index into the callback's language list.
                    activity.sessionManager.setLanguage(list.get(languageIndex).getCode());
                    // Words are reloaded after the code is stored, so the rebuilt items use them.
                    activity.words = AppUtils.getWords(activity);

                    List<MenuItem> items = activity.buildSettingItems(activity.words);
                    activity.settingItems = (ArrayList<MenuItem>) items;
                    activity.settingsAdapter.items = items;
                    // The activity's list and the adapter both get the rebuilt items before the
                    // redraw.
                    activity.settingsAdapter.notifyDataSetChanged();

                    languageFragment.dismiss();
                }
                return;
        }
    }
}
