/*
 * Drives the playlists screen through Robolectric in a TV-sized landscape configuration, clicking
 * rows, menu entries and form buttons and then checking the screen's fields, toasts, started
 * activities, stored settings and the requests the local portal records. The helpers find a bound
 * row, read a TextView, open a playlist's connect menu to pick an entry, and close the upload
 * confirmation. Most tests store app info first and then open the screen with the "is_home" extra.
 * That extra decides whether Back and Connect lead to Home or whether Back asks to exit.
 */
package com.lanverex.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.data.ChannelRepository;
import app.ui.fragments.AddPlaylistFragment;
import app.ui.fragments.ConnectFragment;
import app.ui.listeners.PlaylistReloadCallback;

import com.fire.tv.player.R;
import com.google.gson.JsonObject;
import com.google.gson.internal.AppUtils;
import com.lanverex.player.models.AppInfoModel;
import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.EPGChannel;

import dialogs.MessageDialog;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testing.AppTest;

/** The playlists screen on a TV screen: the list and its refresh, connect, check, add and edit. */
@Config(qualifiers = "w960dp-h540dp-land-television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangePlaylistActivityTest extends AppTest {

    /**
     * Tests pass true where Back or Connect should return to Home, and false to act as if the
     * screen was opened from the launcher.
     */
    static ChangePlaylistActivity screen(boolean fromHome) {
        return open(ChangePlaylistActivity.class, new Intent().putExtra("is_home", fromHome));
    }

    static View row(ChangePlaylistActivity screen, int position) {
        // A RecyclerView only binds positions near the visible window, and
        // findViewHolderForAdapterPosition returns null for an unbound one, so scrolling first
        // keeps the itemView access below from throwing.
        screen.playlistGrid.scrollToPosition(position);
        // Lets the layout pass that follows the scroll run before the holder is looked up.
        idle(50);
        return screen.playlistGrid.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        // Throws ClassCastException if the id is not a TextView in that row.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks a playlist, then an entry of its menu (0 connect, 1 check, 2 edit) as the dialog lays it out. */
    static void choose(ChangePlaylistActivity screen, int position, int action) {
        row(screen, position).performClick();
        idle(100);
        // The menu is found by its tag and is null when the row does not open it, as for an id "0"
        // playlist, so choose only suits rows that show the menu.
        ConnectFragment menu = (ConnectFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_connect");
        // The action is an adapter position in the menu's own list, so 0, 1 and 2 follow the order
        // in which the dialog builds its entries.
        menu.recyclerView.findViewHolderForAdapterPosition(action).itemView.performClick();
        idle(100);
    }

    /** Waits for the "uploaded" message after a form is sent and closes it with OK. */
    static void confirmUpload() {
        // The form is sent to the backend off the UI thread, so the confirmation dialog has to be
        // polled for rather than expected right after the click.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle(100);
    }

    /** The list from the stored app info with the current playlist marked; refresh asks the backend again. */
    @Test
    public void listsPlaylistsAndRefreshesFromTheBackend() throws Exception {
        AppInfoModel info = storeAppInfo();
        // Dropping the second playlist leaves one row, so only the backend refresh below can bring
        // the count back to 2.
        info.getResult().remove(1);
        settings.saveAppInfo(info);
        ChangePlaylistActivity screen = screen(true);
        assertEquals(1, screen.playlistAdapter.getItemCount());
        assertEquals("Demo Xtream", text(row(screen, 0), R.id.txt_name));
        // txt_connected is the marker that shows which row is the current playlist.
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.txt_connected).getVisibility());
        assertEquals("00:1a:79:12:34:56", screen.macAddressText.getText().toString());
        assertEquals("482913", screen.deviceKeyText.getText().toString());

        // A refresh the backend refuses ends the wait and keeps the list it differs from.
        settings.preferences.edit().putString("mac_address", "00:00:00:00:00:00").commit();
        screen.refreshButton.performClick();
        // Checked right after the click, the progress bar shows that a request has started.
        assertEquals(View.VISIBLE, screen.progressBar.getVisibility());
        waitUntil(() -> screen.progressBar.getVisibility() == View.INVISIBLE);
        // A failed refresh keeps the adapter's existing row rather than emptying the list.
        assertEquals(1, screen.playlistAdapter.getItemCount());

        // With the original MAC back, the backend answers with both playlists.
        settings.preferences.edit().putString("mac_address", "00:1a:79:12:34:56").commit();
        screen.refreshButton.performClick();
        waitUntil(() -> screen.playlistAdapter.getItemCount() == 2);
        assertEquals("Demo M3U", text(row(screen, 1), R.id.txt_name));
        // The refreshed list is also written back to the stored app info, not only shown.
        assertEquals(2, settings.getAppInfo().getResult().size());
    }

    /** Connect loads an Xtream account, an M3U list or a path-form Xtream URL (id "0": no menu) and opens Home. */
    @Test
    public void connectLoadsEachKindOfPlaylistAndOpensHome() throws Exception {
        AppInfoModel info = storeAppInfo();
        // A third entry with id "0" and a URL that carries the credentials in its path; its row
        // connects without opening the menu.
        AppInfoModel.UrlModel pathForm = new AppInfoModel.UrlModel();
        pathForm.setId("0");
        pathForm.setUrl(portal.url() + "/playlist/demo/demo123");
        info.getResult().add(pathForm);
        settings.saveAppInfo(info);
        // One expected request prefix per round: the Xtream API for row 0, the M3U file for row 1,
        // and the same API for the path-form URL, which is read as an Xtream account.
        String[] requested = {"/player_api.php?username=demo", "/m3u/demo.m3u", "/player_api.php?username=demo"};
        Realm realm = ChannelRepository.getInstance().realm;
        for (int i = 0; i < 3; i++) {
            // Clearing the stored channels each round means the "News One" check at the end can
            // only pass if this round's connect loaded them.
            realm.executeTransaction(r -> r.where(EPGChannel.class).findAll().deleteAllFromRealm());
            // Cleared so the prefix check sees only this round's requests.
            portal.requests.clear();
            ChangePlaylistActivity screen = screen(false);
            if (i < 2) {
                choose(screen, i, 0);
            } else {
                row(screen, i).performClick();
                assertNull(screen.getSupportFragmentManager().findFragmentByTag("fragment_connect"));
            }
            waitUntil(screen::isFinishing);
            assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
            // Only the two menu rows are checked for the stored playlist position.
            if (i < 2) {
                assertEquals(i, AppUtils.getPlaylistPosition(screen));
            }
            // Only the M3U round, i == 1, leaves the M3U flag set.
            assertEquals(i == 1, settings.isM3u());
            String path = requested[i];
            assertTrue(portal.requests.stream().anyMatch(r -> r.startsWith(path)));
            assertNotNull(realm.where(EPGChannel.class).equalTo("name", "News One").findFirst());
        }
    }

    /**
     * Connecting another playlist keeps its data under that playlist: Live TV, Movies and Series
     * list the M3U list's categories (ids are the group names) after the Xtream account's.
     */
    @Test
    public void connectAnotherPlaylistListsItsCategories() throws Exception {
        storeAppInfo();
        // The Xtream account's data is already loaded before the M3U playlist at position 1 is
        // connected.
        loadPlaylist(XTREAM);
        ChangePlaylistActivity screen = screen(true);
        choose(screen, 1, 0);
        waitUntil(screen::isFinishing);
        assertEquals(1, AppUtils.getPlaylistPosition(screen));
        // In Live TV, positions 0 to 2 are recent, All and favourites (see LiveActivityTest), so
        // position 3 is the first category from the playlist; for an M3U list its id is the group
        // name.
        assertEquals("News", open(LiveActivity.class, new Intent()).categories.get(3).getId());
        assertEquals("Action", ((CategoryModel) open(MovieActivity.class, new Intent()).categories.get(3)).getId());
        assertEquals("Drama", ((CategoryModel) open(SeriesActivity.class, new Intent()).categories.get(3)).getId());
    }

    /** From Home, Back and Connect on the current playlist go Home, Back waits for a load; from the launcher Back asks to exit. */
    @Test
    public void backAndReconnectFromHome() throws Exception {
        storeAppInfo();
        ChangePlaylistActivity screen = screen(true);
        screen.backButton.performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Connecting the playlist that is already current goes back to Home and, as the empty
        // request list shows, loads nothing.
        choose(screen(true), 0, 0);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(portal.requests.isEmpty());

        ChangePlaylistActivity loading = screen(true);
        row(loading, 1).performClick();
        idle(100);
        ConnectFragment menu = (ConnectFragment) loading.getSupportFragmentManager().findFragmentByTag("fragment_connect");
        // No idle follows this click, so the Back key below lands while the load is still running.
        menu.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("The playlist is loading", ShadowToast.getTextOfLatestToast());
        // Back is refused during the load: only a toast is shown and no activity is started.
        assertNull(nextStarted());
        // The load still completes and finishes the screen on its own.
        waitUntil(loading::isFinishing);

        ChangePlaylistActivity first = screen(false);
        // From the launcher, Back has no Home to return to and shows the exit dialog instead.
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(100);
        assertNotNull(first.getSupportFragmentManager().findFragmentByTag("fragment_exit"));
    }

    /**
     * Check shows the Xtream account's status and expiry, and a blank date for an account without
     * one; a URL without credentials shows the error.
     */
    @Test
    public void checkShowsTheAccountStatusAndExpiry() throws Exception {
        storeAppInfo();
        ChangePlaylistActivity screen = screen(true);
        // Before any check, the error line is visible.
        assertEquals(View.VISIBLE, screen.errorText.getVisibility());
        choose(screen, 0, 1);
        // The check runs a request, so the test waits for the progress bar to go away before
        // reading the result.
        waitUntil(() -> screen.progressBar.getVisibility() != View.VISIBLE);
        assertEquals("Status: Active", screen.statusText.getText().toString());
        assertEquals("Expiration date: 12/31/30", screen.expireDateText.getText().toString());
        assertEquals(View.GONE, screen.errorText.getVisibility());

        ((JsonObject) ReflectionHelpers.getField(portal, "portal")).getAsJsonArray("accounts").get(0).getAsJsonObject().remove("exp_date");
        choose(screen, 0, 1);
        waitUntil(() -> screen.progressBar.getVisibility() != View.VISIBLE);
        assertEquals("Expiration date: ", screen.expireDateText.getText().toString());

        // The M3U row is read without waiting, so its name and the error are set as soon as the
        // menu entry is clicked.
        choose(screen, 1, 1);
        assertEquals("Name: Demo M3U", screen.playlistNameText.getText().toString());
        assertEquals(View.VISIBLE, screen.errorText.getVisibility());
    }

    /** Opened before any app info is stored, the screen lists no playlist. */
    @Test
    public void opensWithoutAppInfo() {
        ChangePlaylistActivity screen = screen(false);
        // With no app info stored, the name field is empty and the list has no rows.
        assertEquals("", screen.playlistNameText.getText().toString());
        assertEquals(0, screen.playlistAdapter.getItemCount());
    }

    /** Open website with no app to view the link ends the click, and the screen stays. */
    @Test
    public void openWebsiteWithoutABrowserKeepsTheScreen() throws Exception {
        storeAppInfo();
        ChangePlaylistActivity screen = screen(true);
        // With checkActivities on, Robolectric throws ActivityNotFoundException from startActivity
        // when no activity resolves the intent, so the screen must handle that throw itself to
        // stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.openWebsiteButton.performClick();
        assertNull(nextStarted());
        assertFalse(screen.isFinishing());
    }

    /** The edit form's checks, the backend stores the change, the list shows it; protected ones are refused. */
    @Test
    public void editPlaylistIsStoredByTheBackendAndShown() throws Exception {
        AppInfoModel info = storeAppInfo();
        // Marking the second playlist protected changes both its row and the edit entry.
        info.getResult().get(1).is_protected = "1";
        settings.saveAppInfo(info);
        ChangePlaylistActivity screen = screen(true);
        // A protected row shows "Protected" in place of its URL.
        assertEquals("Protected", text(row(screen, 1), R.id.txt_url));
        choose(screen, 1, 2);
        assertEquals("This playlist is protected", ShadowToast.getTextOfLatestToast());
        // The edit form is never opened for a protected playlist.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("fragment_add"));

        choose(screen, 0, 2);
        AddPlaylistFragment form = screen.dialog;
        // The stored URL is the portal base followed by the XTREAM path (see the last assertion),
        // yet the form shows only the base, so the form splits the stored URL into its fields.
        assertEquals(portal.url(), form.urlField.getText().toString());
        assertEquals("demo123", form.passwordField.getText().toString());
        form.usernameField.setText("");
        form.addButton.performClick();
        assertEquals("Put the username", ShadowToast.getTextOfLatestToast());
        form.urlField.setText("");
        // With both the URL and the username empty, the URL message wins, so the URL is checked
        // before the username.
        form.addButton.performClick();
        assertEquals("Put the M3U link", ShadowToast.getTextOfLatestToast());

        form.urlField.setText(portal.url());
        form.usernameField.setText("demo");
        form.nameField.setText("Renamed");
        form.addButton.performClick();
        confirmUpload();
        // After the upload is confirmed, the form is dismissed.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("fragment_add"));
        assertEquals("Renamed", text(row(screen, 0), R.id.txt_name));
        // The name asserted here is the edited one, so the app info returned now reflects what the
        // backend stored.
        AppInfoModel.UrlModel stored = storeAppInfo().getResult().get(0);
        assertEquals("Renamed", stored.getName());
        // Saving rebuilds the full Xtream URL from the base and the credentials.
        assertEquals(portal.url() + XTREAM, stored.getUrl());
    }

    /** An M3U playlist added with no name gets the next number; an unreachable backend says no connection. */
    @Test
    public void addPlaylistIsStoredByTheBackendAndShown() throws Exception {
        storeAppInfo();
        ChangePlaylistActivity screen = screen(true);
        // The form is built by hand and wired the way the screen wires it: a context, a callback
        // that reloads the list after upload, and the screen's dialog field.
        AddPlaylistFragment form = new AddPlaylistFragment();
        form.context = screen;
        form.callback = new PlaylistReloadCallback(screen);
        screen.dialog = form;
        form.show(screen.getSupportFragmentManager(), "fragment_add");
        idle(100);
        // M3U mode needs only the URL, so the form is sent without a name or credentials.
        form.m3uButton.performClick();
        form.urlField.setText(portal.url() + M3U);
        form.addButton.performClick();
        confirmUpload();
        assertEquals(3, screen.playlistAdapter.getItemCount());
        // The list already had two playlists, so the unnamed third one is given "Playlist3".
        assertEquals("Playlist3", text(row(screen, 2), R.id.txt_name));
        assertEquals("Playlist3", storeAppInfo().getResult().get(2).getName());

        // Pointing the backend at a local port that takes no connection makes the upload fail,
        // which should end in the "No connection" toast.
        settings.preferences.edit().putString("backend_url", "http://127.0.0.1:1").commit();
        screen.dialog = form = new AddPlaylistFragment();
        form.context = screen;
        form.show(screen.getSupportFragmentManager(), "fragment_add");
        idle(100);
        form.urlField.setText(portal.url() + M3U);
        form.addButton.performClick();
        waitUntil(() -> ShadowToast.showedToast("No connection"));
    }
}
