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
 * Shared index callback. Kind 0 expects a HideCategoriesFragment and any other kind a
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
                HideCategoriesFragment hideCategoriesFragment = (HideCategoriesFragment) this.fragment;
                Integer num = (Integer) obj;
                Boolean bool = (Boolean) obj2;
                // A true flag removes every occurrence of the name. A false flag adds it only when
                // absent, so the list never holds duplicates.
                if (bool.booleanValue()) {
                    if ((hideCategoriesFragment.selectedNames.contains(hideCategoriesFragment.displayNames[num])))
                        hideCategoriesFragment.selectedNames.removeAll(Collections.singletonList(hideCategoriesFragment.displayNames[num]));
                } else if (!hideCategoriesFragment.selectedNames.contains(hideCategoriesFragment.displayNames[num]))
                    hideCategoriesFragment.selectedNames.add(hideCategoriesFragment.displayNames[num]);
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
                    activity.words = AppUtils.getWords(activity);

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
