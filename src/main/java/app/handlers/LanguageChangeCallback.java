/*
 * Holds the settings screen and the language models, in the order the list shows them, for the
 * code that reacts to a pick. The constructor takes a kind argument but stores only the other two.
 */
package app.handlers;

import app.ui.fragments.LanguageFragment;

import com.lanverex.player.activities.SettingActivity;
import com.lanverex.player.models.LanguageModel;

import java.util.List;

/**
 * What the language list acts on: the settings screen and the languages shown, in list order.
 * SettingItemHandler (item 4) sets it on LanguageFragment, and FragmentActionListener reads it when
 * a language is picked: it saves that language's code and rebuilds the settings menu.
 */
public final class LanguageChangeCallback implements LanguageFragment.LanguageSelectListener {

    public final SettingActivity activity;
    /**
     * Stored as given, with no copy, so later changes to the caller's list show through here.
     */
    public final List<LanguageModel> languages;

    /**
     * @param kind which screen the list belongs to; the settings screen (2) is the only one, so it
     *             is not kept
     */
    public LanguageChangeCallback(SettingActivity activity, List<LanguageModel> languages, int kind) {
        this.activity = activity;
        this.languages = languages;
    }
}
