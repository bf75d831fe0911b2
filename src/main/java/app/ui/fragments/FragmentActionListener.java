package app.ui.fragments;

import androidx.fragment.app.DialogFragment;

import com.google.gson.internal.b_2;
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
    public final int kind;
    public final DialogFragment fragment;

    public FragmentActionListener(DialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ClearHistoryFragment clearHistoryFragment = (ClearHistoryFragment) this.fragment;
                Integer num = (Integer) obj;
                Boolean bool = (Boolean) obj2;
                // A true flag removes every occurrence of the name. A false flag adds it only when
                // absent, so the list never holds duplicates.
                if (bool.booleanValue()) {
                    if ((clearHistoryFragment.selectedNames.contains(clearHistoryFragment.displayNames[num])))
                        clearHistoryFragment.selectedNames.removeAll(Collections.singletonList(clearHistoryFragment.displayNames[num]));
                } else if (!clearHistoryFragment.selectedNames.contains(clearHistoryFragment.displayNames[num]))
                    clearHistoryFragment.selectedNames.add(clearHistoryFragment.displayNames[num]);
                return;
            default:
                LanguageFragment languageFragment = (LanguageFragment) this.fragment;
                Integer num2 = (Integer) obj;
                Boolean bool2 = (Boolean) obj2;
                // Only a true flag acts. It saves the chosen language code, fetches words again,
                // and rebuilds the settings items from them.
                if (bool2.booleanValue()) {
                    languageFragment.selectedIndex = num2;
                    LanguageChangeCallback adapter = (LanguageChangeCallback) languageFragment.listener;
                    SettingActivity activity = (SettingActivity) adapter.activity;
                    List<LanguageModel> list = (List<LanguageModel>) adapter.languages;
                    // num2 must be a valid index into the adapter's language list.
                    activity.sessionManager.setLanguage(((LanguageModel) list.get(num2)).getCode());
                    activity.words = b_2.J(activity);

                    List<MenuItem> items = activity.buildSettingItems(activity.words);
                    // This cast holds only while buildSettingItems returns an ArrayList.
                    activity.settingItems = (ArrayList<MenuItem>) items;
                    activity.settingsAdapter.items = items;
                    activity.settingsAdapter.notifyDataSetChanged();

                    languageFragment.dismiss();
                }
                return;
        }
    }
}
