/*
 * Shows the saved playlist URLs in a four-column grid with the device's identifiers, a QR code,
 * and the account expiry and status, and lets the user pick a playlist to load. onCreate reads
 * cached app info, the account and UI words from AccountSettings and AppUtils, fills the views,
 * and builds a PortalAdapter that starts at the stored selected position. openPlaylist picks a
 * login routine from the shape of the URL and shows the progress bar. onConnectionResult hides it,
 * and on success saves the position and moves to HomeActivity. onResponse applies tagged API
 * replies to the list, the activation flags or the whole app info, and persists each change
 * through storage; dispatchKeyEvent handles D-pad focus and the back key.
 */
package com.lanverex.player.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import app.adapters.PortalAdapter;

import app.sync.BaseSettingsActivity;

import app.ui.ClickActionListener;
import app.ui.MenuClickListener;

import app.ui.fragments.AddPlaylistFragment;
import app.ui.fragments.YesNoDialogFragment;

import app.ui.listeners.HighlightSelectionListener;
import app.ui.listeners.UrlOpenClickListener;

import app.callback.DispatchListener;

import app.helpers.FragmentHelper;

import com.fire.tv.player.R;
import com.google.gson.Gson;
import com.lanverex.player.apps.TivimateApp;
import com.lanverex.player.models.AppInfoModel;
import com.lanverex.player.models.WordModels;
import com.lanverex.player.view.LiveVerticalGridView;

import app.data.AccountSettings;

import app.network.ApiRequest;

import app.utils.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class ChangePlaylistActivity extends BaseSettingsActivity implements ApiRequest.ResponseCallback {
    public ImageView logoImage;
    public TextView errorText;
    public ImageButton backButton, refreshButton;
    public LiveVerticalGridView playlistGrid;
    public PortalAdapter playlistAdapter;
    /**
     * Pattern used only to parse appInfo's expired-date text in onCreate; the on-screen expiry
     * uses its own MM/dd/yy format.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public AccountSettings storage;

    public TextView macAddressText, deviceKeyText;
    public TextView expireDateText, playlistNameText, statusText;
    public TextView macAddressLabel, scanCodeLabel, deviceKeyLabel;
    public TextView pageTitleText;
    public TextView uploadLabel;
    public Button openWebsiteButton;
    public GifImageView progressBar;
    /**
     * Read from the "is_home" intent extra, default false; it decides whether back opens the exit
     * dialog or returns to HomeActivity.
     */
    public boolean fromHome = false;
    /**
     * When non-null, the entry that a tag 2000 response removes from urlList before the list is
     * saved.
     */
    public AppInfoModel.UrlModel pendingUrl = null;
    public List<AppInfoModel.UrlModel> urlList = new ArrayList<>();
    public AppInfoModel appInfo;
    public WordModels words = new WordModels();
    /**
     * Index into urlList of the highlighted playlist; on a successful connection it is stored as
     * "playlist_position".
     */
    public int selectedPosition = 0;
    /**
     * Copied from selectedPosition at creation; dispatchKeyEvent treats values below 4 as the
     * grid's top row.
     */
    public int lastPosition = 0;
    public final static int DEFAULT_INDEX = 0;
    public AddPlaylistFragment dialog;

    @Override  
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtils.setupWindow(this);
        setContentView(R.layout.activity_change_playlist);
        // Storage must exist before anything else reads from it; getAppInfo may return null, and
        // the code below checks for that.
        storage = new AccountSettings(this);
        appInfo = storage.getAppInfo();

        if (appInfo != null) {
            // The cached result can itself be null, which is why urlList is reset to an empty list
            // further down.
            urlList = appInfo.getResult();
            selectedPosition = com.google.gson.internal.AppUtils.getPlaylistPosition(this);
            lastPosition = selectedPosition;
        }
        // Loads the account so getAccountInfo below has data for the expiry and status lines.
        storage.loadAccount();
        words = com.google.gson.internal.AppUtils.getWords(this);

        backButton = findViewById(R.id.btn_back);
        refreshButton = findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new MenuClickListener(this, 4));
        backButton.setOnClickListener(new ClickActionListener(this, 5));
        playlistGrid = findViewById(R.id.recycler_playlist);

        macAddressText = findViewById(R.id.txt_mac_address);
        scanCodeLabel = findViewById(R.id.str_scan_code);
        deviceKeyLabel = findViewById(R.id.str_device_key);
        macAddressLabel = findViewById(R.id.str_mac_address);
        deviceKeyText = findViewById(R.id.txt_device_key);
        pageTitleText = findViewById(R.id.txt_page_title);

        TextView notiTitle = findViewById(R.id.notiTitle);
        expireDateText = findViewById(R.id.playlistExpireDate);
        playlistNameText = findViewById(R.id.playlistName);
        statusText = findViewById(R.id.activeStatus);
        errorText = findViewById(R.id.errorMessage);

        uploadLabel = findViewById(R.id.str_upload);
        logoImage = findViewById(R.id.image_logo);
        TextView linkLabel = findViewById(R.id.str_link);

        // Device link shown as QR code and opened by the website button
        String finalContent = "";
        // finalContent is still empty here, so the string is the MAC address followed by the key,
        // e.g. MAC "m" and key "k" give "m&device_key=k".
        String urlString = finalContent + storage.getMacAddress() +
                "&device_key=" +
                storage.getDeviceKey();
        String qrCodeUrl = "";
        try {
            // Percent-encoding turns the '&' and '=' into %26 and %3D, so the whole link becomes a
            // single value in qrCodeUrl.
            finalContent = URLEncoder.encode(urlString, StandardCharsets.UTF_8.name());
            qrCodeUrl += finalContent;
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch does not run in
            // practice.
            throw new RuntimeException(e);
        }
        try {
            // The default_qr drawable shows while the image loads; any exception from the image
            // request is swallowed so the screen still opens.
            com.bumptech.glide.Glide.with(this).
                    load(qrCodeUrl).placeholder(R.drawable.default_qr).into(logoImage);
        } catch (Exception ignore) {
        }
        openWebsiteButton = findViewById(R.id.btn_open_website);
        // The button opens the unencoded link, unlike the QR image, which uses the encoded one.
        openWebsiteButton.setOnClickListener(new UrlOpenClickListener(this, urlString));
        progressBar = findViewById(R.id.progress_bar);

        // On TV the QR code and scan label are shown and the website button is hidden. Both
        // branches use four columns, which matches the top-row test in dispatchKeyEvent.
        if (DeviceUtils.isTv(this)) {
            playlistGrid.setNumColumns(4);
            playlistGrid.setLoop(false);
            playlistGrid.setPreserveFocusAfterLayout(true);

            // A one-element array gives HighlightSelectionListener a slot it can change, so it
            // remembers the highlighted view between selection callbacks.
            final View[] selectedView = {null};
            playlistGrid.setOnChildViewHolderSelectedListener(
                    new HighlightSelectionListener(selectedView));
            logoImage.setVisibility(View.VISIBLE);
            scanCodeLabel.setVisibility(View.VISIBLE);
            openWebsiteButton.setVisibility(View.GONE);
        } else {
            playlistGrid.setLayoutManager(new GridLayoutManager(this, 4));
            playlistGrid.setHasFixedSize(true);
        }

        uploadLabel.setText(words.getTo_add_manage());
        macAddressLabel.setText(words.getMac_address());
        macAddressText.setText(storage.getMacAddress());
        deviceKeyText.setText(storage.getDeviceKey());
        scanCodeLabel.setText(words.getScan_code());
        deviceKeyLabel.setText(words.getDevice_key());
        pageTitleText.setText(words.getChange_playlist());

        // With no app info, or no entry at selectedPosition (the launcher opens this screen
        // before there is a playlist), the name line stays empty.
        if (appInfo != null && selectedPosition < appInfo.getResult().size()) {
        AppInfoModel.UrlModel selectedModel = appInfo.getResult().get(selectedPosition);
        playlistNameText.setText("Name: " + selectedModel.getName());
        }

        try {
            // The expiry is held in seconds and is multiplied by 1000 for Date; 86400 becomes
            // 86,400,000 ms, one day after the epoch, shown in the device time zone.
            Long expDate = storage.getAccountInfo().getExp_date();
            DateFormat displayFormat = new SimpleDateFormat("MM/dd/yy");
            Date expiry = new Date(expDate * 1000);
            String expiryText = displayFormat.format(expiry);
            expireDateText.setText("Expiration date: " + expiryText);
            statusText.setText("Status: " + storage.getAccountInfo().getStatus());
        } catch (Exception e) {
            e.printStackTrace();
            errorText.setVisibility(View.VISIBLE);
            expireDateText.setText("Expiration date: ");
            statusText.setText("Status: ");
        }

        fromHome = getIntent().getBooleanExtra("is_home", false);

        // Clears both the inherited instance flag and the static flag, so the screen opens in a
        // not-loading state.
        loading = false;
        BaseSettingsActivity.setLoading(false);
        // The adapter needs a list, so a missing result becomes an empty grid instead of a crash.
        if (urlList == null) {
            urlList = new ArrayList<>();
        }

        try {
            long time = dateFormat.parse(appInfo.getExpiredDate()).getTime();
        } catch (Exception ignored) {
        }

        // The adapter receives selectedPosition so it can mark the current playlist; item clicks
        // go through the DispatchListener.
        playlistAdapter = new PortalAdapter(urlList, this, selectedPosition, new DispatchListener(this, 6));
        playlistGrid.setAdapter(playlistAdapter);

        // On TV the header buttons start unfocusable so D-pad focus stays in the grid; the up-key
        // handler makes them focusable again.
        if (com.google.gson.internal.AppUtils.isTv(this)) {
            backButton.setFocusable(false);
            refreshButton.setFocusable(false);
        }

        playlistGrid.requestFocus();
        // Focus is requested first so the selection lands on the stored position inside a focused
        // grid.
        playlistGrid.setSelectedPosition(selectedPosition);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; key-up and all other keys pass on to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up from the top row moves focus to the refresh button. With lastPosition 2
                    // focus goes to the header; with 6 the grid handles the move itself.
                    if (playlistGrid.hasFocus() && (lastPosition < (4))) {
                        if (com.google.gson.internal.AppUtils.isTv(this)) {
                            backButton.setFocusable(true);
                            refreshButton.setFocusable(true);
                        }
                        refreshButton.requestFocus();
                        return true;
                    }
                    break;
                // Outside the home flow, back asks before exiting. From home, back is blocked
                // while the progress bar is visible; otherwise it opens HomeActivity and finishes
                // this screen.
                case KeyEvent.KEYCODE_BACK:
                    if (!fromHome) {
                        showExitDialog();
                        return true;
                    } else {
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            Toast.makeText(this, words.getPlaylist_is_loading(), Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        Intent intent = new Intent(this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onConnectionResult(boolean success) {
        if (success) {
            progressBar.setVisibility(View.GONE);
            // Stored in seconds, like the account expiry.
            storage.setLastUpdateTime(System.currentTimeMillis() / 1000);
            SharedPreferences.Editor editor = storage.preferences.edit();
            // apply writes asynchronously, which is fine here because the value is read after
            // HomeActivity starts.
            editor.putInt("playlist_position", selectedPosition);
            editor.apply();
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, words.getNo_connection(), Toast.LENGTH_SHORT).show();
        }
    }

    /** A load started here belongs to the playlist last clicked, which openPlaylist loads. */
    @Override
    public int loadingPosition() {
        return selectedPosition;
    }

    public void openPlaylist(AppInfoModel.UrlModel model) {
        progressBar.setVisibility(View.VISIBLE);
        // The order of tests matters: any URL containing "username" takes the Xtream login even if
        // it also matches the path form. Only the final branch marks the source as M3U.
        if (model.getUrl().contains("username")) {
            storage.setM3u(false);
            loginXtream(model.getUrl(), words);
        } else if (com.google.gson.internal.AppUtils.isPathPlaylistUrl(model.getUrl())) {
            storage.setM3u(false);
            loginXtreamPath(model.getUrl(), words);
        } else {
            storage.setM3u(true);
            loginUrl(model.getUrl(), words);
        }
    }

    @Override
    public void onResponse(JSONObject response, int tag) {
        // A null response skips all handling and only hides the progress bar at the end.
        if (response != null) {
            if (tag == 2000) {
                try {
                    // Removes the pending entry, refreshes the grid, writes the shortened list
                    // back into appInfo, then persists and publishes it.
                    if (pendingUrl != null) {
                        urlList.remove(pendingUrl);
                        playlistAdapter.updateUrls(urlList);
                        appInfo.setResult(urlList);
                        storage.saveAppInfo(appInfo);
                        DeviceUtils.setAppInfo(appInfo);
                    }
                    // Tag 2000 and activation replies return early, so they never reach the
                    // progress-bar line below.
                    return;
                } catch (Exception ignore) {
                    return;
                }
            }
            // Any tag other than 1000 and 2000 is read as an activation reply. A missing "status"
            // key makes getBoolean throw, and the catch then returns without changes.
            if (tag != 1000) {
                try {
                    if (response.getBoolean("status")) {
                        Toast.makeText(this, words.getActivate_success(), Toast.LENGTH_SHORT).show();
                        // Sets is_trial to 2 and the google-pay and activated flags, then saves
                        // appInfo so they persist.
                        appInfo.setIs_trial(2);
                        appInfo.setIs_google_pay(true);
                        storage.setActivated(true);
                        storage.saveAppInfo(appInfo);
                    }
                    return;
                } catch (Exception ignore) {
                    return;
                }
            } else {
                // Tag 1000: the "data" string goes through AppUtils.decode and the result is parsed
                // as an AppInfoModel. If parsing fails, the current appInfo and list are kept.
                String data = null;
                try {
                    if (response.has("data")) {
                        data = com.google.gson.internal.AppUtils.decode(response.getString("data"));
                        Log.e("string", data);
                        try {
                            response = new JSONObject(data);
                            Gson gson = new Gson();
                            String jsonString = response.toString();
                            appInfo = gson.fromJson(jsonString, AppInfoModel.class);
                            storage.saveAppInfo(appInfo);
                            // The adapter and DeviceUtils receive the new list only after it has
                            // been saved.
                            urlList = appInfo.getResult();
                            playlistAdapter.updateUrls(urlList);
                            DeviceUtils.setAppInfo(appInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } catch (Exception ignore) {
                }
            }
        }
        // Reached only for null responses and tag 1000; INVISIBLE keeps the bar's layout space,
        // unlike the GONE used in onConnectionResult.
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void showExitDialog() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // If an exit dialog is already showing, it is handed to FragmentHelper.removeExisting and
        // no new one is added, so a second back press does not stack dialogs.
        Fragment prev = fm.findFragmentByTag("fragment_exit");
        if (prev != null) {
            FragmentHelper.removeExisting(ft, prev);
            return;
        }
        YesNoDialogFragment dialog = YesNoDialogFragment.newInstance(words.getExit(), words.getExit_description(), words.getStr_yes(), words.getNo());
        dialog.listener = new YesNoDialogFragment.Listener() {
            @Override
            public void onOk() {
                // finishAffinity closes this task's activities, then System.exit ends the process.
                finishAffinity();
                System.exit(0);
            }

            @Override
            public void onCancel() {
            }
        };
        dialog.show(fm, "fragment_exit");
    }
}
