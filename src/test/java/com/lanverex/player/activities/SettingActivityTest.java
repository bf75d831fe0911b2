/*
 * Tests for the settings screen open it after storing app info, then reach each option through
 * choose. choose clicks the menu row whose item id matches and returns the dialog fragment found
 * under a tag. clickRow and click idle after each click, so the dialog's work and any posted saves
 * finish before assertions. recreated rebuilds the last opened activity through its controller to
 * check that dialogs survive recreation. Results are read back from settings, the channel
 * repository, the app's static category lists, toasts and the backend's JSON held in a private
 * field.
 */
package com.lanverex.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ChannelRepository;
import app.ui.fragments.ClearHistoryFragment;
import app.ui.fragments.HiddenCategoriesFragment;
import app.ui.fragments.LanguageFragment;
import app.ui.fragments.LiveSortFragment;
import app.ui.fragments.ParentControlFragment;
import app.ui.fragments.PlayerChooserFragment;
import app.ui.fragments.SubtitleSettingsFragment;
import app.ui.fragments.UpdateDialogFragment;

import com.fire.tv.player.R;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.gson.JsonObject;
import com.google.gson.internal.AppUtils;
import com.lanverex.player.apps.TivimateApp;
import com.lanverex.player.models.AppInfoModel;
import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.ResumeModel;
import com.lanverex.player.models.ResumeSeriesModel;
import com.lanverex.player.models.WordModels;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testing.AppTest;

/** The settings screen: PIN, hidden categories, language, history, option pickers, subtitles, update. */
public class SettingActivityTest extends AppTest {

    /** The settings screen behind the licence check. */
    private SettingActivity settingsScreen() throws Exception {
        storeAppInfo();
        // The screen opens with an empty intent; everything it needs comes from stored settings.
        return open(SettingActivity.class, new Intent());
    }

    /** Clicks the menu item with this id and returns the dialog shown under the tag. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T choose(SettingActivity screen, int id, String tag) {
        // Matching by id rather than position keeps choose working when the menu is shortened, as
        // in review mode where position 1 holds id 4; the loop does not break, so every row with
        // that id is clicked.
        for (int i = 0; i < screen.settingsAdapter.getItemCount(); i++) {
            if (screen.settingsAdapter.items.get(i).id == id) {
                clickRow(screen.settingsList, i);
            }
        }
        // A null tag is for items that only act or toast, so nothing is looked up.
        return tag == null ? null : (T) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Recreates the last screen opened, as the system does, and returns its dialog under the tag. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T recreated(String tag) {
        // The last controller in opened belongs to the newest screen; after recreate its get()
        // returns the new instance, and the old activity reference no longer holds the dialog.
        ActivityController<?> controller = opened.get(opened.size() - 1);
        controller.recreate();
        // The 100 ms idle lets the fragment manager restore the dialog before it is looked up.
        idle(100);
        return (T) ((SettingActivity) controller.get()).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void clickRow(RecyclerView list, int position) {
        // Scrolling first makes sure the row is bound, since findViewHolderForAdapterPosition
        // returns null for rows not laid out and the click would then throw.
        list.scrollToPosition(position);
        idle(50);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
    }

    private static void click(Fragment dialog, int id) {
        // requireView throws if the dialog has no view yet, so callers use this only on a dialog
        // already shown.
        dialog.requireView().findViewById(id).performClick();
        idle(100);
    }

    /** Each PIN-change message, first failure first; a good change stored by the backend and locally. */
    @Test
    public void parentalPinChangeValidatesThenStoresThePin() throws Exception {
        SettingActivity screen = settingsScreen();
        ParentControlFragment dialog = choose(screen, 0, "fragment_parent");
        WordModels w = screen.words;
        // Each case is {current PIN, new PIN, confirm, expected message}; the rows show the check
        // order: empty current, empty new, a 2-digit new, empty confirm, wrong current 9999, then
        // a mismatch reported only once the current 0000 is right; the last row passes with no
        // message.
        String[][] cases = {
            {"", "12", "", w.getParent_pass_cant_empty()},
            {"9999", "", "", w.getNew_pass_cant_empty()},
            {"9999", "12", "", w.getNew_pass_length()},
            {"9999", "1234", "", w.getConfirm_pass_cant_empty()},
            {"9999", "1234", "4321", w.getPass_incorrect()},
            {"0000", "1234", "4321", w.getConfirm_pass_not_matched()},
            {"0000", "1234", "1234", ""}};
        for (String[] c : cases) {
            dialog.passwordInput.setText(c[0]);
            dialog.newPasswordInput.setText(c[1]);
            dialog.confirmInput.setText(c[2]);
            // The message is cleared before each click so that text left by the previous case
            // cannot satisfy the assertion.
            dialog.noMatchText.setText("");
            dialog.okButton.performClick();
            assertEquals(c[3], dialog.noMatchText.getText().toString());
        }
        // The change is stored asynchronously, so waitUntil polls settings before the toast is
        // checked.
        waitUntil(() -> settings.getParentPassword().equals("1234"));
        assertEquals(w.getParent_pass_changed(), ShadowToast.getTextOfLatestToast());
        // The backend's served JSON is read from its private field; the first device's parent_pin
        // must hold the new PIN.
        JsonObject backendData = ReflectionHelpers.getField(backend, "backend");
        assertEquals("1234", backendData.getAsJsonArray("devices").get(0).getAsJsonObject().get("parent_pin").getAsString());
    }

    /** A wrong current PIN's message goes once the PIN is corrected. */
    @Test
    public void pinMessageGoesOnceCorrected() throws Exception {
        ParentControlFragment dialog = choose(settingsScreen(), 0, "fragment_parent");
        // The message shows as soon as the current PIN is typed, with no OK click, and goes when
        // the text becomes the accepted 0000.
        dialog.passwordInput.setText("9999");
        assertEquals(View.VISIBLE, dialog.noMatchText.getVisibility());
        dialog.passwordInput.setText("0000");
        assertEquals(View.GONE, dialog.noMatchText.getVisibility());
    }

    /** Categories checked in the three hide dialogs leave the lists; Cancel keeps them hidden. */
    @Test
    public void hiddenCategoriesLeaveTheLists() throws Exception {
        loadPlaylist(XTREAM);
        SettingActivity screen = settingsScreen();
        // Ids 1 to 3 open the hide dialog for live, movie and series; each round checks the first
        // category and confirms.
        for (int id = 1; id <= 3; id++) {
            HiddenCategoriesFragment dialog = choose(screen, id, "fragment_hide_category");
            clickRow(dialog.categoryList, 0);
            click(dialog, R.id.btn_ok);
        }
        // Only the real categories change: live keeps "2", movies keep "11" and series has none
        // left, while resume_id, all_id and fav_id stay in front.
        assertEquals(List.of("resume_id", "all_id", "fav_id", "2"), ids(TivimateApp.liveCategories));
        assertEquals(List.of("resume_id", "all_id", "fav_id", "11"), ids(TivimateApp.vodCategories));
        assertEquals(List.of("resume_id", "all_id", "fav_id"), ids(TivimateApp.seriesCategories));

        // The reopened live dialog starts with row 0 checked; unchecking it and then cancelling
        // leaves the stored hidden list at ["1"].
        HiddenCategoriesFragment dialog = choose(screen, 1, "fragment_hide_category");
        assertTrue(dialog.checked[0]);
        clickRow(dialog.categoryList, 0);
        click(dialog, R.id.btn_cancel);
        assertEquals(List.of("1"), settings.getInvisibleLiveCategories());
    }

    /** The movie hide dialog that the system recreates with its screen keeps its mode and saves. */
    @Test
    public void recreatedHideDialogKeepsItsMode() throws Exception {
        loadPlaylist(XTREAM);
        choose(settingsScreen(), 2, "fragment_hide_category");
        HiddenCategoriesFragment dialog = recreated("fragment_hide_category");
        // The movie dialog opened by id 2 is mode 1, and after recreation it still saves its first
        // id into the movie list.
        assertEquals(1, dialog.mode);
        clickRow(dialog.categoryList, 0);
        click(dialog, R.id.btn_ok);
        assertEquals(List.of(dialog.ids[0]), settings.getInvisibleVodCategories());
    }

    /**
     * Ids are kept in list order, so the assertions check order as well as content.
     */
    private static List<String> ids(List<CategoryModel> categories) {
        List<String> ids = new ArrayList<>();
        categories.forEach(c -> ids.add(c.getId()));
        return ids;
    }

    /** An unknown saved language falls back to English; choosing Deutsch changes the labels. */
    @Test
    public void languageChoiceChangesTheLabels() throws Exception {
        // "fr" is not a choice, so opening the dialog selects position 0 and rewrites the setting
        // to "en".
        settings.setLanguage("fr");
        SettingActivity screen = settingsScreen();
        LanguageFragment dialog = choose(screen, 4, "fragment_language");
        assertEquals(0, dialog.adapter.selectedPosition);
        assertEquals("en", settings.getLanguage());
        // Row 1 stores "de", relabels the screen's title and closes the dialog.
        clickRow(dialog.list, 1);
        assertEquals("de", settings.getLanguage());
        assertEquals("Einstellungen", screen.settingsTitle.getText().toString());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("fragment_language"));
    }

    /**
     * Recent channels cleared; the movie and series history dialogs remove the rows picked, the
     * series one after the system recreates it with its screen.
     */
    @Test
    public void clearsRecentChannelsAndHistory() throws Exception {
        loadPlaylist(XTREAM);
        // Setup: one recent channel is added through the repository, which saves asynchronously
        // and is waited on; two resume movies and one resume series are saved before the screen
        // opens.
        ChannelRepository repository = ChannelRepository.getInstance();
        repository.updateRecent("News One", true, () -> { });
        waitUntil(() -> !repository.getRecentChannels().isEmpty());
        List<ResumeModel> movies = new ArrayList<>();
        for (String name : new String[] {"Harbour Chase", "Mountain Rescue"}) {
            ResumeModel movie = new ResumeModel();
            movie.name = name;
            movies.add(movie);
        }
        settings.saveResumeMovies(movies);
        ResumeSeriesModel series = new ResumeSeriesModel();
        series.name = "Coastline";
        settings.saveResumeSeries(List.of(series));
        SettingActivity screen = settingsScreen();

        // Item 5 has no dialog: the first use empties the recent channels and their stored names
        // and toasts, and the second use finds none and toasts the empty message.
        choose(screen, 5, null);
        waitUntil(() -> repository.getRecentChannels().isEmpty());
        assertEquals(screen.words.getRecent_channels_removed(), ShadowToast.getTextOfLatestToast());
        assertTrue(settings.getRecentChannelNames().isEmpty());
        choose(screen, 5, null);
        assertEquals(screen.words.getNo_recently_channels(), ShadowToast.getTextOfLatestToast());

        // Item 6 opens the movie history; checking row 0, Harbour Chase, and confirming leaves
        // only Mountain Rescue.
        ClearHistoryFragment dialog = choose(screen, 6, "fragment_clear_history");
        clickRow(dialog.recyclerView, 0);
        click(dialog, R.id.btn_ok);
        assertEquals(1, settings.getRecentMovies().size());
        assertEquals("Mountain Rescue", settings.getRecentMovies().get(0).getName());
        choose(screen, 7, "fragment_clear_history");
        dialog = recreated("fragment_clear_history");
        // After recreation the dialog belongs to the new activity, so screen is reassigned before
        // choose runs on it again.
        screen = (SettingActivity) dialog.requireActivity();
        // btn_all checks every series row, and OK removes them all; item 7 then only toasts that
        // none are left.
        click(dialog, R.id.btn_all);
        click(dialog, R.id.btn_ok);
        assertTrue(settings.getRecentSeries().isEmpty());
        choose(screen, 7, null);
        assertEquals(screen.words.getNo_recently_series(), ShadowToast.getTextOfLatestToast());
    }

    /** The pickers store their choice; the live sort and stream format reach the live screen. */
    @Test
    public void optionPickersAreStoredAndReachTheLiveScreen() throws Exception {
        loadPlaylist(XTREAM);
        SettingActivity screen = settingsScreen();
        // Each pick is {menu id, dialog tag, row to click}; the live sort dialog exposes its rows
        // as list and the others as recyclerView.
        Object[][] picks = {{8, "fragment_time_format", 1}, {9, "fragment_live_format", 1},
            {10, "fragment_live_sort", 2}, {11, "fragment_automation", 2}, {13, "fragment_external_player", 1}};
        for (Object[] pick : picks) {
            Fragment dialog = choose(screen, (Integer) pick[0], (String) pick[1]);
            clickRow(dialog instanceof LiveSortFragment ? ((LiveSortFragment) dialog).list
                    : ((PlayerChooserFragment) dialog).recyclerView, (Integer) pick[2]);
            // Every dialog closes itself once a row is clicked.
            assertNull(screen.getSupportFragmentManager().findFragmentByTag((String) pick[1]));
        }
        // Row 1 of time format gives "HH:mm", row 1 of live format stores "m3u8", and the sort,
        // update period and external player hold the rows picked.
        assertEquals("HH:mm", AppUtils.getTimePattern(screen));
        assertEquals("m3u8", settings.getStreamFormat());
        assertEquals(2, settings.getChannelSort());
        assertEquals(2, settings.getAutoUpdatePeriod());
        assertEquals(1, settings.getPlayerChoice());

        // The live screen lists channels in the order that sort 2 gives and plays channel 102 with
        // the .m3u8 extension chosen above.
        LiveActivity live = open(LiveActivity.class, new Intent());
        List<String> names = new ArrayList<>();
        live.channels.forEach(channel -> names.add(channel.getName()));
        assertEquals(List.of("World Report", "News One", "Late Club"), names);
        assertEquals(portal.url() + "/live/demo/demo123/102.m3u8",
                playing(live.player));
    }

    /** The subtitle dialog stores size and colours, and the live player's subtitle view uses them. */
    @Test
    public void subtitleSettingsAreStoredAndStyleThePlayer() throws Exception {
        loadPlaylist(XTREAM);
        SettingActivity screen = settingsScreen();
        SubtitleSettingsFragment dialog = choose(screen, 12, "fragment_subtitle");
        // One size step, yellow text, no background, then save; each click idles so the saved
        // values are in settings before they are read.
        for (int id : new int[] {R.id.btn_size_up, R.id.btn_text_yellow, R.id.btn_bg_none, R.id.btn_save}) {
            click(dialog, id);
        }
        int yellow = screen.getColor(R.color.yellow_soft);
        assertEquals(18, settings.getSubtitleSize());
        assertEquals(yellow, Color.parseColor(settings.getSubtitleTextColor()));
        // 0x00ffffff has alpha 0, so the subtitle background is fully transparent.
        assertEquals(0x00ffffff, Color.parseColor(settings.getSubtitleBackgroundColor()));

        // The live player's subtitle view is read through private fields: yellow foreground,
        // transparent background, and a default size of 18 points converted to pixels with the
        // display metrics.
        SubtitleView view = open(LiveActivity.class, new Intent()).playerView.getSubtitleView();
        CaptionStyleCompat style = ReflectionHelpers.getField(view, "style");
        assertEquals(yellow, style.foregroundColor);
        assertEquals(0x00ffffff, style.backgroundColor);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 18, screen.getResources().getDisplayMetrics()),
                (float) ReflectionHelpers.getField(view, "defaultTextSize"), 0.01f);
    }

    /** The same version says up to date; a newer one opens the update dialog and the store page. */
    @Test
    public void updateNowShowsToastOrDialog() throws Exception {
        SettingActivity screen = settingsScreen();
        // With the stored version current, item 14 only toasts; the update dialog uses the tag
        // fragment_exit, so that tag stays absent.
        choose(screen, 14, null);
        assertEquals(screen.words.getApp_is_up_to_date(), ShadowToast.getTextOfLatestToast());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("fragment_exit"));

        AppInfoModel info = settings.getAppInfo();
        info.app_version = "1.0.1";
        settings.saveAppInfo(info);
        screen = open(SettingActivity.class, new Intent());
        UpdateDialogFragment dialog = choose(screen, 14, "fragment_exit");
        assertEquals(screen.words.getUpdate_now(), dialog.title);
        click(dialog, R.id.btn_ok);
        assertEquals("market://details?id=" + screen.getPackageName(), nextStarted().getDataString());
    }

    /** In review mode the menu has seven items and dispatch still goes by id (language is 4). */
    @Test
    public void reviewModeMenuKeepsItemIds() throws Exception {
        // commit writes the review flag synchronously, so it is stored before the screen builds
        // its menu.
        settings.preferences.edit().putBoolean("IS_APP_IN_REVIEW", true).commit();
        SettingActivity screen = settingsScreen();
        assertEquals(7, screen.settingsAdapter.getItemCount());
        assertFalse(screen.settingsAdapter.items.stream().anyMatch(item -> item.id == 1));
        // With id 1 removed and seven items left, position 1 now holds the language item, id 4,
        // and its dialog opens.
        clickRow(screen.settingsList, 1);
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("fragment_language") instanceof LanguageFragment);
    }
}
