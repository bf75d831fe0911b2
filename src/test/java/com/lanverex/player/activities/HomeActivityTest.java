/*
 * Exercises the home screen through Robolectric: tiles are clicked and the class each one starts
 * is read from the next started intent, dialogs are looked up by fragment tag, and the reload and
 * rating flows run against the local portal. Between steps, several tests change the stored app
 * info, such as the version, is_trial or the playlist URL. They then reopen the screen or dialog,
 * because Home reads what it shows from those stored settings.
 */
package com.lanverex.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.fragments.AccountFragment;
import app.ui.fragments.YesNoDialogFragment;

import com.fire.tv.player.R;
import com.lanverex.player.models.AppInfoModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testing.AppTest;

/** The home screen: tiles and labels, the account dialog, the portal reload, the rating prompt. */
public class HomeActivityTest extends AppTest {

    /**
     * The idle gives dialog fragment transactions and posted work time to run, so a dialog shown
     * by the click can be found right after.
     */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle(100);
    }

    /**
     * Returns null when no fragment with that tag is attached, which is how tests assert that a
     * dialog is not shown.
     */
    static Fragment dialog(HomeActivity home, String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static String started() {
        // Throws a NullPointerException if nothing was started, so it is only used where an
        // activity is expected.
        return nextStarted().getComponent().getClassName();
    }

    /** Each tile opens its screen; labels follow the language Settings return with; Playlists leaves Home and its clock. */
    @Test
    public void tilesOpenTheirScreens() throws Exception {
        storeAppInfo();
        HomeActivity home = open(HomeActivity.class, new Intent());
        assertEquals(View.GONE, home.alertImage.getVisibility());
        // tiles and screens are matched by index: each tile's click must start the class at the
        // same position.
        int[] tiles = {R.id.ly_live, R.id.ly_movie, R.id.ly_series, R.id.ly_catch, R.id.ly_setting};
        Class<?>[] screens = {LiveActivity.class, MovieActivity.class, SeriesActivity.class,
                LiveCatchActivity.class, SettingActivity.class};
        Intent settingsIntent = null;
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            // After the loop this holds the last intent, the one for Settings, which is used below
            // to return a result as if Settings had closed.
            settingsIntent = nextStarted();
            assertEquals(screens[i].getName(), settingsIntent.getComponent().getClassName());
        }
        // The language is changed before the result is delivered, so Home relabels its tiles when
        // Settings returns.
        settings.setLanguage("de");
        shadowOf(home).receiveResult(settingsIntent, Activity.RESULT_OK, new Intent());
        assertEquals("Live-TV", home.liveText.getText().toString());

        click(home, R.id.ly_playlists);
        Intent playlists = nextStarted();
        assertEquals(ChangePlaylistActivity.class.getName(), playlists.getComponent().getClassName());
        // Home passes is_home true, which is what lets the playlists screen lead back to Home.
        assertTrue(playlists.getBooleanExtra("is_home", false));
        assertTrue(home.isFinishing());
        // The last opened controller is Home, which is driven to destroy so that its clock
        // runnable can be checked as removed from the handler.
        opened.get(opened.size() - 1).pause().stop().destroy();
        assertFalse(home.handler.hasCallbacks(home.clockTicker));
    }

    /** The 24 h clock, the version, the update alert for a newer backend version, the playlist expiry. */
    @Test
    public void showsClockVersionUpdateAlertAndExpiry() throws Exception {
        AppInfoModel info = storeAppInfo();
        // A backend version newer than the one shown in versionText makes the update alert appear.
        info.app_version = "1.0.1";
        settings.saveAppInfo(info);
        // time_format 1 selects the 24 h clock, so the time reads as two digits, a colon and two
        // digits.
        settings.preferences.edit().putInt("time_format", 1).commit();
        // The expiry shown on Home comes from the loaded Xtream account, so the playlist is loaded
        // before Home opens.
        loadPlaylist(XTREAM);
        HomeActivity home = open(HomeActivity.class, new Intent());
        assertTrue(home.timeText.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals("v1.0", home.versionText.getText().toString());
        assertEquals(View.VISIBLE, home.alertImage.getVisibility());
        assertEquals("Expires: 12/31/30", home.expireText.getText().toString());
    }

    /** The account dialog shows the MAC, the state (trial, or paid with is_trial 2), the expiry and the device key. */
    @Test
    public void accountDialogShowsTheDevice() throws Exception {
        AppInfoModel info = storeAppInfo();
        HomeActivity home = open(HomeActivity.class, new Intent());
        click(home, R.id.ly_account);
        AccountFragment account = (AccountFragment) dialog(home, "fragment_account");
        assertEquals("00:1a:79:12:34:56", account.txt_mac.getText().toString());
        assertEquals("Free Trial", account.txt_state.getText().toString());
        assertEquals("2024-01-01", account.txt_expire.getText().toString());
        assertEquals("482913", account.txt_device_key.getText().toString());
        // Clicking viewClick closes the account dialog.
        account.viewClick.performClick();
        idle(100);
        assertNull(dialog(home, "fragment_account"));
        // is_trial 2 marks a paid device, which shows the "Activate" state.
        info.setIs_trial(2);
        settings.saveAppInfo(info);
        click(home, R.id.ly_account);
        assertEquals("Activate", ((AccountFragment) dialog(home, "fragment_account")).txt_state.getText().toString());
    }

    /** Reload portal loads the playlist again (tiles wait meanwhile) and says so; a dead portal says no connection. */
    @Test
    public void reloadPortalLoadsThePlaylistAgain() throws Exception {
        AppInfoModel info = storeAppInfo();
        HomeActivity home = open(HomeActivity.class, new Intent());
        reload(home);
        // The live tile is clicked while the reload is still running: it shows a toast and starts
        // nothing.
        home.findViewById(R.id.ly_live).performClick();
        assertEquals("The playlist is loading", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        waitUntil(() -> home.progressBar.getVisibility() == View.GONE);
        assertEquals("Portal loaded successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(portal.requests.stream().anyMatch(r -> r.contains("action=get_live_streams")));
        // A successful reload records a last update time.
        assertTrue(settings.getLastUpdateTime() > 0);

        // A URL on a local port with nothing listening makes the next reload fail.
        info.getResult().get(0).setUrl("http://127.0.0.1:1/get.php?username=demo&password=demo123");
        settings.saveAppInfo(info);
        reload(home);
        waitUntil(() -> home.progressBar.getVisibility() == View.GONE);
        // showedToast matches any toast shown so far, not just the latest one.
        assertTrue(ShadowToast.showedToast("No connection"));
    }

    static void reload(HomeActivity home) {
        // The reload confirmation uses the "fragment_exit" tag, and its OK button starts the
        // reload.
        click(home, R.id.ly_reload);
        ((YesNoDialogFragment) dialog(home, "fragment_exit")).okButton.performClick();
    }

    /** On TV a paid device (is_trial 2) is asked once for a rating, OK opens the store; a lapsed trial is not asked. */
    @Test
    @Config(qualifiers = "television")
    public void ratingPromptOnTvOpensTheStore() throws Exception {
        // The UI mode manager is set to television as well as the qualifier, so a check through
        // the system service also sees TV.
        shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        AppInfoModel info = storeAppInfo();
        // A device still on its trial gets no rating prompt.
        assertNull(dialog(open(HomeActivity.class, new Intent()), "fragment_Rating"));
        info.setIs_trial(2);
        settings.saveAppInfo(info);
        HomeActivity home = open(HomeActivity.class, new Intent());
        ((YesNoDialogFragment) dialog(home, "fragment_Rating")).okButton.performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
        // The prompt is not shown again when Home opens a third time, so it is asked only once.
        assertNull(dialog(open(HomeActivity.class, new Intent()), "fragment_Rating"));
    }
}
