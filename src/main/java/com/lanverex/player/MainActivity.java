/*
 * Runs once at launch. onCreate loads the account and labels and calls authenticate, whose answer
 * comes back in onResponse through the ApiRequest callback; onResponse stores the app info and
 * chooses between the subscription dialog and loadSavedPlaylist. The dialog's first button returns
 * through onRetry, which either authenticates again or loads the playlist, depending on
 * subscriptionValid from the last answer. loadSavedPlaylist hands the URL to one of the inherited
 * loaders, whose outcome arrives in onConnectionResult; that saves the position and opens the home
 * screen, or falls back to the playlist screen. Every path ends by starting another activity and
 * finishing this one.
 */
package com.lanverex.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.data.AccountSettings;
import app.helpers.FragmentHelper;
import app.network.ApiRequest;
import app.sync.BaseSettingsActivity;
import app.ui.fragments.DescriptionFragment;
import app.utils.DeviceUtils;

import com.fire.tv.player.R;
import com.google.gson.Gson;
import com.google.gson.internal.AppUtils;
import com.lanverex.player.activities.ChangePlaylistActivity;
import com.lanverex.player.activities.HomeActivity;
import com.lanverex.player.apps.TivimateApp;
import com.lanverex.player.models.AppInfoModel;
import com.lanverex.player.models.WordModels;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The launcher. It authenticates the device with the app backend (the same request as the playlist
 * screen's refresh), stores the app info and the review flag the home and settings screens read,
 * and then applies the subscription rule:
 * <ul>
 * <li>no answer from the backend: the subscription dialog with "Reload", which authenticates
 * again;</li>
 * <li>not activated (is_trial is not 2) and the expiry date has passed, or cannot be read: the
 * dialog with "Reload" and "Exit" only; the app goes no further until the backend reports the
 * device activated or its expiry date in the future;</li>
 * <li>not activated but the expiry date is still ahead (trial): the dialog with "Continue";</li>
 * <li>activated: no dialog.</li>
 * </ul>
 * Past the rule it loads the saved playlist (position {@code AppUtils.getPlaylistPosition},
 * classified as ChangePlaylistActivity.openPlaylist does) and opens the home screen, or opens the
 * playlist screen when there is no playlist or it does not load.
 */
public class MainActivity extends BaseSettingsActivity implements ApiRequest.ResponseCallback {

    /** Tag of the authenticate request (the same tag the playlist screen's refresh uses). */
    public static final int AUTHENTICATE = 1000;

    public AccountSettings settings;
    /**
     * Default labels until onCreate reads the saved language; the dialog titles are read from
     * here.
     */
    public WordModels words = new WordModels();
    /**
     * Set only from a readable authenticate answer; loadSavedPlaylist reads it and is only reached
     * after onResponse has stored it.
     */
    public AppInfoModel appInfo;
    /** True once the last check let the device past the subscription rule. */
    public boolean subscriptionValid;
    /** Position of the playlist being loaded, saved as "playlist_position" when it loads. */
    public int playlistIndex;
    /**
     * Shows the loading message while the saved playlist loads.
     */
    public TextView statusText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DeviceUtils.setupWindow(this);
        settings = new AccountSettings(this);
        // Called before authenticate, which reads the saved value and the backend URL from these
        // settings.
        settings.loadAccount();
        // Read before authenticate so that the dialogs shown from its answer use the saved
        // language.
        words = AppUtils.getWords(this);
        statusText = findViewById(R.id.txt_status);
        authenticate();
    }

    /** Posts the device's identity to the backend's authenticate endpoint. */
    public void authenticate() {
        // The encoded text is trimmed and stripped of CR and LF, so it is sent as one unbroken
        // string value.
        String request = AppUtils.authenticatePayload(DeviceUtils.getDeviceInfo(this), TivimateApp.appInfo,
                settings.getSavedValue()).trim().replaceAll("[\\n\\r]", "");
        // The tag comes back in onResponse; callback has to be set before send so that the answer
        // reaches this activity.
        ApiRequest apiRequest = new ApiRequest(this, AUTHENTICATE);
        apiRequest.callback = this;
        apiRequest.send(AppUtils.requestBody(request), settings.getBackendUrl() + "/api/authenticate");
    }

    /**
     * The authenticate answer: {"data": encoded app info}. The app info and the review flag are
     * stored before the subscription rule is applied; a missing or unreadable answer shows the
     * dialog with "Reload".
     */
    @Override
    public void onResponse(JSONObject response, int tag) {
        // Both keep their defaults unless the whole answer decodes.
        AppInfoModel received = null;
        boolean inReview = false;
        try {
            if (response != null && response.has("data")) {
                // The answer's "data" is decoded from the payload format (for example
                // "QUabcI=0203" back into JSON text) and then parsed as an object.
                JSONObject data = new JSONObject(AppUtils.decode(response.getString("data")));
                received = new Gson().fromJson(data.toString(), AppInfoModel.class);
                // Read from the raw JSON rather than the model; it is false when absent.
                inReview = data.optBoolean("is_app_in_review", false);
            }
        } catch (Exception e) {
            // Any failure in decoding, JSON parsing or Gson is treated the same as no answer.
            received = null;
        }
        // A null response, a missing "data" key or an unreadable payload all end here with the
        // Reload dialog (status -1), and onRetry then authenticates again.
        if (received == null) {
            subscriptionValid = false;
            showSubscriptionDialog(words.getNo_connection(), "", -1);
            return;
        }
        // Stored before the rule is applied, so other screens see the latest info even when the
        // dialog stops the launch.
        appInfo = received;
        settings.saveAppInfo(appInfo);
        DeviceUtils.setAppInfo(appInfo);
        settings.preferences.edit().putBoolean("IS_APP_IN_REVIEW", inReview).apply();

        // is_trial 2 counts as activated: no dialog, and the playlist loads at once.
        if (appInfo.getIs_trial() == 2) {
            subscriptionValid = true;
            loadSavedPlaylist();
            return;
        }
        // The line shows the expiry label followed by the date text exactly as the backend sent
        // it.
        String expiry = words.getExpire_date() + ": " + appInfo.getExpiredDate();
        // An unreadable date gives 0, which is never after the current time, so the device counts
        // as expired. A readable date is midnight at the start of that day in the device's time
        // zone, so a trial ends as that day begins.
        subscriptionValid = expiryTime(appInfo.getExpiredDate()) > System.currentTimeMillis();
        if (subscriptionValid) {
            // Status 0 labels the button "Continue", and onRetry turns it into loadSavedPlaylist
            // because subscriptionValid is true.
            showSubscriptionDialog("Free Trial", expiry, 0);
        } else {
            // Status -1 labels the button "Reload", and onRetry authenticates again because
            // subscriptionValid is false.
            showSubscriptionDialog(words.getAccount_expired(), expiry, -1);
        }
    }

    /** Milliseconds of a "yyyy-MM-dd" expiry date, or 0 when it cannot be read. */
    public static long expiryTime(String date) {
        try {
            // DateFormat.parse stops after the pattern, so trailing text such as a time is
            // ignored; a null date throws and is caught below, giving 0.
            Date parsed = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            return parsed == null ? 0 : parsed.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Shows DescriptionFragment. status -1 labels its first button "Reload", 0 "Continue"; both
     * come back here through onRetry (result code RESULT_CANCELED).
     */
    public void showSubscriptionDialog(String subscription, String description, int status) {
        FragmentManager fm = getSupportFragmentManager();
        // An earlier dialog is removed first, so a repeated Reload replaces it instead of stacking
        // a second dialog under the same tag.
        Fragment existing = fm.findFragmentByTag("fragment_description");
        if (existing != null) {
            FragmentHelper.removeExisting(fm.beginTransaction(), existing);
        }
        DescriptionFragment fragment = new DescriptionFragment();
        fragment.context = this;
        fragment.subscription = subscription;
        fragment.description = description;
        fragment.status = status;
        // RESULT_CANCELED makes the first button call onRetry rather than restart the app or open
        // the store.
        fragment.listener = new DialogCallback(Activity.RESULT_CANCELED);
        // Not cancelable, so BACK and outside touches cannot dismiss it and a button has to be
        // chosen.
        fragment.setCancelable(false);
        fragment.show(fm, "fragment_description");
    }

    /**
     * The dialog's first button: "Continue" goes on to the playlist when the last check let the
     * device through; "Reload" authenticates again.
     */
    public void onRetry() {
        if (subscriptionValid) {
            loadSavedPlaylist();
        } else {
            authenticate();
        }
    }

    /** Loads the saved playlist, or opens the playlist screen when there is none. */
    public void loadSavedPlaylist() {
        // appInfo is non-null here, because both callers run only after onResponse has stored a
        // readable answer.
        List<AppInfoModel.UrlModel> playlists = appInfo.getResult();
        if (playlists == null || playlists.isEmpty()) {
            openPlaylistScreen();
            return;
        }
        playlistIndex = AppUtils.getPlaylistPosition(this);
        // A saved position past the end, such as 3 when two playlists remain, falls back to the
        // first one; onConnectionResult then saves 0.
        if (playlistIndex < 0 || playlistIndex >= playlists.size()) {
            playlistIndex = 0;
        }
        String url = playlists.get(playlistIndex).getUrl();
        statusText.setText(words.getPlaylist_is_loading());
        // The order matters: any URL containing "username" goes to the first loader before the
        // path pattern is tried, and only URLs that match neither are treated as M3U.
        if (url.contains("username")) {
            settings.setM3u(false);
            loginXtream(url, words);
        } else if (AppUtils.isPathPlaylistUrl(url)) {
            settings.setM3u(false);
            loginXtreamPath(url, words);
        } else {
            settings.setM3u(true);
            loginUrl(url, words);
        }
    }

    /** The load started here belongs to the saved playlist, or the first when that one is gone. */
    @Override
    public int loadingPosition() {
        // Inherited loaders read this to tag the load; it is the index as loadSavedPlaylist set
        // it, after any reset to 0.
        return playlistIndex;
    }

    /** End of the playlist load: home on success (the position is saved), the playlist screen otherwise. */
    @Override
    public void onConnectionResult(boolean success) {
        if (success) {
            // The last update time is stored in seconds, not milliseconds.
            settings.setLastUpdateTime(System.currentTimeMillis() / 1000);
            // The position is saved only after a successful load, so a failing playlist never
            // becomes the saved one.
            settings.preferences.edit().putInt("playlist_position", playlistIndex).apply();
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            openPlaylistScreen();
        }
    }

    /** Opens the playlist screen as the first screen (its BACK offers to exit). */
    public void openPlaylistScreen() {
        Intent intent = new Intent(this, ChangePlaylistActivity.class);
        // is_home false tells the playlist screen that it is the first screen.
        intent.putExtra("is_home", false);
        startActivity(intent);
        // Finishing means BACK from the next screen does not return to this launcher.
        finish();
    }

    /**
     * What DescriptionFragment's buttons act on: the launcher ({@code outer}) and the result code
     * that picks the first button's action (RESULT_OK restarts the app on TV or opens the store
     * elsewhere; any other code calls onRetry).
     */
    public class DialogCallback implements DescriptionFragment.Listener {
        /**
         * Gives the dialog a reference to this activity, so its first button can reach onRetry.
         */
        public final MainActivity outer = MainActivity.this;
        public int resultCode;

        public DialogCallback(int resultCode) {
            this.resultCode = resultCode;
        }
    }
}
