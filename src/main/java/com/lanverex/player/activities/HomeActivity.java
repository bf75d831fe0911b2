/*
 * Drives the main menu screen: onCreate picks a normal or review layout from a stored flag, binds
 * the menu tiles to onClick and onFocusChange, fills their labels through refreshLabels and starts
 * a ten-second clock loop on handler that onDestroy stops. Clicks open the live, movie, series,
 * catch-up, playlist and settings screens, or show the account, reload and exit dialogs. While
 * progressBar is visible, the content, settings and reload entries only show a toast from
 * notifyLoading. At start it also compares the installed and published versions to show an update
 * badge, may post a parent-control sync request and may ask once for a rating; onConnectionResult
 * hides progressBar and reports a reload's outcome.
 */
package com.lanverex.player.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.sync.BaseSettingsActivity;

import callbacks.ReviewFlowListener;

import com.fire.tv.player.R;
import com.google.gson.internal.AppUtils;
import com.lanverex.player.apps.TivimateApp;
import com.lanverex.player.models.AppInfoModel;
import com.lanverex.player.models.WordModels;

import app.ui.fragments.AccountFragment;
import app.ui.fragments.YesNoDialogFragment;

import app.events.CallbackAdapter;

import app.helpers.FragmentHelper;

import app.ui.listeners.ReloadPortalCallback;
import app.ui.listeners.MarketLaunchCallback;

import app.network.ApiRequest;

import app.data.AccountSettings;

import app.utils.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class HomeActivity extends BaseSettingsActivity implements View.OnFocusChangeListener, View.OnClickListener, ApiRequest.ResponseCallback {

    public TextView liveText , movieText , seriesText;
    public TextView accountText , settingText , reloadText;
    public TextView timeText , dateText , catchText;
    public TextView exitText , versionText ,playlistsText;
    public ImageView alertImage;
    public GifImageView progressBar;
    public TextView expireText;
    public ConstraintLayout liveLayout , movieLayout , seriesLayout;
    public ConstraintLayout accountLayout , settingLayout , reloadLayout, exitLayout;
    public ConstraintLayout playlistsLayout , catchLayout;
    /**
     * Starts as an empty WordModels so the fields exist before onCreate; refreshLabels replaces it
     * with AppUtils.getWords, and the dialogs and toasts read their text from whichever instance
     * is current.
     */
    public WordModels words = new WordModels();
    public AppInfoModel appInfo;
    /**
     * Parsed by DeviceUtils.versionNumber from appInfo.getApp_version() and compared against
     * currentVersion to decide whether alertImage shows.
     */
    public double latestVersion;
    /**
     * Built during construction on the activity's thread, so clockTicker runs on that thread's
     * looper and can touch the views directly.
     */
    public Handler handler = new Handler();
    public AccountSettings prefs;
    // Refreshes the clock and date labels every ten seconds
    public Runnable clockTicker = new Runnable() {
        @Override
        public void run() {
            // The time pattern comes from AppUtils.getTimePattern, and the date always uses
            // "EEEE, MMM dd".
            timeText.setText(new SimpleDateFormat(AppUtils.getTimePattern(HomeActivity.this)).format(new Date()));
            dateText.setText(new SimpleDateFormat("EEEE, MMM dd").format(new Date()));
            // Re-posting itself keeps the loop going until onDestroy removes it; at most one copy
            // is queued because onCreate posts it once.
            handler.postDelayed(this, 10000);
        }
    };
    /**
     * Read once in onCreate; true selects the review layout and suppresses the update badge.
     */
    public Boolean isReviewMode;
    /**
     * Registered as a field initializer so it exists before the activity starts, which
     * registerForActivityResult requires; the ly_setting click launches SettingActivity through
     * it.
     */
    public ActivityResultLauncher<Intent> settingLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
            new CallbackAdapter(this, 7));

    /**
     * Shared by the back key and the ly_exit tile; a second request while the dialog is attached
     * removes it instead of stacking another.
     */
    public final void showExitDialog(){
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        Fragment existing = fm.findFragmentByTag("fragment_exit");
        // A dialog already attached under this tag goes to FragmentHelper.removeExisting and
        // no second one is shown.
        if (existing != null) {
            FragmentHelper.removeExisting(transaction, existing);
            return;
        }
        YesNoDialogFragment fragment =
                YesNoDialogFragment.newInstance(words.getExit(),words.getExit_description(),words.getStr_yes(),words.getNo());
        fragment.listener = new YesNoDialogFragment.Listener() {
            @Override
            public void onOk() {
                // finishAffinity closes every activity in this task, then System.exit(0) ends the
                // process so nothing keeps running in the background.
                HomeActivity.this.finishAffinity();
                System.exit(0);
            }

            @Override
            public void onCancel() {

            }
        };
        fragment.show(fm, "fragment_exit");
    }

    /**
     * Only the key-down of BACK is consumed and opens the exit dialog; the matching key-up and all
     * other keys still reach super.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction() ==KeyEvent.ACTION_DOWN && event.getKeyCode() ==KeyEvent.KEYCODE_BACK){
            showExitDialog();
            return true;
        }
        else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Only the ly_playlists tile is handled: its label is marked selected while focused and
     * cleared when focus leaves; focus on other views is ignored.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()){
            case R.id.ly_playlists: playlistsText.setSelected(hasFocus);
        }
    }

    /**
     * Content tiles and settings and reload check progressBar first, so they cannot open while a
     * playlist is loading; account, playlists, catch-up and exit skip that check.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.ly_live: {
                if(progressBar.getVisibility() == View.VISIBLE){
                    notifyLoading();
                }else {
                    intent =  new Intent(this , LiveActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.ly_movie: {
                if(progressBar.getVisibility() == View.VISIBLE){
                    notifyLoading();
                }else {
                    intent =  new Intent(this , MovieActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.ly_series: {
                if(progressBar.getVisibility() == View.VISIBLE){
                    notifyLoading();
                }else {
                    intent =  new Intent(this , SeriesActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.ly_account: {
                FragmentManager fm = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
                Fragment existing = fm.findFragmentByTag("fragment_account");
                // Clicking account while its dialog is still attached removes it, so the tile
                // toggles the dialog rather than opening a duplicate.
                if (existing != null) {
                    FragmentHelper.removeExisting(transaction, existing);
                    break;
                }
                AccountFragment fragment = new AccountFragment();
                fragment.context = this;
                fragment.show(fm, "fragment_account");
                break;
            }
            case R.id.ly_playlists: {
                // isInternalNavigation is set before startActivity here and for catch-up, but not
                // for the other screens opened from this method.
                isInternalNavigation = true;
                intent =  new Intent(this , ChangePlaylistActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("is_home", true);
                startActivity(intent);
                // This activity finishes after launching ChangePlaylistActivity, with
                // FLAG_ACTIVITY_CLEAR_TOP and the is_home extra set on the intent.
                finish();
                break;
            }
            case R.id.ly_catch: {
                isInternalNavigation = true;
                intent =  new Intent(this , LiveCatchActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ly_setting: {
                // Any exception while launching settings is rethrown wrapped in a
                // RuntimeException.
                try {
                    if(progressBar.getVisibility() == View.VISIBLE){
                        notifyLoading();
                    }else {
                        intent =  new Intent(this , SettingActivity.class);
                        settingLauncher.launch(intent);
                    }
                    break;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            case R.id.ly_reload: {
                if(progressBar.getVisibility() == View.VISIBLE){
                    notifyLoading();
                }else {
                    FragmentManager fm = getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
                    // The reload confirmation uses the same "fragment_exit" tag as the exit
                    // dialog, so an open exit dialog blocks it and is removed instead, and vice
                    // versa.
                    Fragment existing = fm.findFragmentByTag("fragment_exit");
                    if (existing != null) {
                        FragmentHelper.removeExisting(transaction, existing);
                        break;
                    }
                    YesNoDialogFragment fragment =
                            YesNoDialogFragment.newInstance(words.getReload_portal(),words.getReload_portal_des(),words.getStr_yes(), words.getNo());
                    fragment.listener = new ReloadPortalCallback(this);
                    fragment.show(fm, "fragment_exit");
                }
                break;
            }
            case R.id.ly_exit: {
                showExitDialog();
                break;
            }
        }
    }
    /**
     * Order matters: prefs must exist before the review flag is read, setContentView must run
     * before any findViewById, and refreshLabels needs the views, prefs and account loaded first.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new AccountSettings(this);
        Boolean inReview;
        try {
            // A failed read falls back to false, so the normal layout is used.
            inReview = prefs.preferences.getBoolean("IS_APP_IN_REVIEW", false);
        } catch (Exception e) {
            inReview = Boolean.FALSE;
        }
        isReviewMode = inReview;
        setContentView(isReviewMode?R.layout.activity_home_review:R.layout.activity_home);
        DeviceUtils.setupWindow(this);
        // appInfo is read once here and later supplies the published version, parent-sync flag,
        // expiry date and trial state.
        appInfo = prefs.getAppInfo();
        prefs.loadAccount();
        timeText = findViewById(R.id.txt_time);
        dateText = findViewById(R.id.txt_date);
        liveLayout = findViewById(R.id.ly_live);
        movieLayout = findViewById(R.id.ly_movie);
        seriesLayout = findViewById(R.id.ly_series);
        accountLayout = findViewById(R.id.ly_account);
        settingLayout = findViewById(R.id.ly_setting);
        reloadLayout = findViewById(R.id.ly_reload);
        exitLayout = findViewById(R.id.ly_exit);
        playlistsLayout =findViewById(R.id.ly_playlists);
        catchLayout = findViewById(R.id.ly_catch);
        liveText = findViewById(R.id.txt_live);
        movieText = findViewById(R.id.txt_movie);
        seriesText = findViewById(R.id.txt_series);
        accountText = findViewById(R.id.txt_account);
        playlistsText = findViewById(R.id.txt_playlists);
        settingText = findViewById(R.id.txt_setting);
        reloadText = findViewById(R.id.txt_reload);
        catchText = findViewById(R.id.txt_catch);
        exitText = findViewById(R.id.txt_exit);
        versionText = findViewById(R.id.txt_version);
        progressBar = findViewById(R.id.progress_bar);
        expireText = findViewById(R.id.txt_current_playlist_expire);

        liveLayout.setOnClickListener(this);
        movieLayout.setOnClickListener(this);
        seriesLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        playlistsLayout.setOnClickListener(this);
        catchLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        reloadLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        playlistsLayout.setOnFocusChangeListener(this);

        alertImage = findViewById(R.id.image_alert);

        // Labels are filled here once; words from this call also feed the dialogs opened later.
        refreshLabels();
        var timer = TivimateApp.timer;
        // The shared TivimateApp.timer is cancelled and restarted, so each new home screen starts
        // its countdown from the beginning.
        timer.cancel();
        timer.start();

        versionText.setText(android.support.v4.media.AppHelpers.newBuilder("v").append(TivimateApp.version).toString());
        // Versions are compared part by part (DeviceUtils.versionNumber), so "1.10" ranks
        // above "1.9".
        currentVersion = DeviceUtils.versionNumber(TivimateApp.version);
        latestVersion = DeviceUtils.versionNumber(appInfo.getApp_version());
        // The badge appears only when the published version is strictly newer and review mode is
        // off; an equal or older version hides it.
        if(!isReviewMode && (latestVersion > currentVersion)){
            alertImage.setVisibility(View.VISIBLE);
        }else {
            alertImage.setVisibility(View.GONE);
        }
        // A sync is sent only when getParent_synced() is 0, posting the username and password
        // payload to the backend's /api/parent-control/update.
        if(appInfo.getParent_synced() == 0){
            String jsonData = AppUtils.parentPinPayload(prefs.getUsername(), prefs.getPassword());

            var parentControlSync = new ApiRequest(this, 3000);
            parentControlSync.send(AppUtils.requestBody(jsonData), prefs.getBackendUrl() + "/api/parent-control/update");

            parentControlSync.callback = this;
        }
        liveLayout.requestFocus();
        // The rating prompt is considered only when DeviceUtils.isUnlocked() is false.
        if (!DeviceUtils.isUnlocked()){
            long exp_time = 0L;
            try {
                // The expiry date must be yyyy-MM-dd; if it is missing or fails to parse, exp_time
                // stays 0, the difference is negative, and only getIs_trial() == 2 can lead to a
                // prompt.
                Date exp = new SimpleDateFormat("yyyy-MM-dd").parse(appInfo.getExpiredDate());
                exp_time = Objects.requireNonNull(exp).getTime();
            }catch (Exception e){
                //Ignore
            }
            // 604800000 ms is seven days; an expiry ten days away gives about 864000000 and
            // qualifies, while one three days away gives about 259200000 and does not.
            if( ((exp_time - new Date().getTime()) > 604800000) || appInfo.getIs_trial() == 2){
                if(AppUtils.isTv(this)){
                    Boolean isRated;
                    try {
                        isRated = prefs.preferences.getBoolean("IS_SUBMITTED_RATING", false);
                    } catch (Exception e) {
                        isRated = Boolean.FALSE;
                    }
                    if (!isRated){
                        // The flag is saved as true before the dialog is shown, so the TV prompt
                        // appears at most once even if it is dismissed or the app exits.
                        SharedPreferences.Editor editor = prefs.preferences.edit();
                        editor.putBoolean("IS_SUBMITTED_RATING", true);
                        editor.apply();
                        FragmentManager fm = getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
                        Fragment existing = fm.findFragmentByTag("fragment_Rating");
                        if (existing != null) {
                            FragmentHelper.removeExisting(transaction, existing);
                        } else {
                            YesNoDialogFragment fragment =
                                    YesNoDialogFragment.newInstance("Enjoying the App? ⭐", "If our app has helped you, please support us by leaving a review!", words.getStr_yes(), words.getNo());
                            fragment.listener = new MarketLaunchCallback(this);
                            fragment.show(fm, "fragment_Rating");
                        }
                    }
                }
                else {
                    // Non-TV devices use the Play Core review flow instead of the dialog, with
                    // ReviewFlowListener receiving the request result.
                    Context context = getApplicationContext()!= null ? getApplicationContext() : this;
                    // Request the in-app review flow from Play Core
                    ReviewManager manager = ReviewManagerFactory.create(context);
                    manager.requestReviewFlow().addOnCompleteListener(new ReviewFlowListener(manager , this, 3));
                }
            }
        }
        // The first tick runs on the next loop pass so the clock shows at once, then every ten
        // seconds.
        handler.post(clockTicker);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending clockTicker stops the loop from touching views after the activity
        // is gone.
        handler.removeCallbacks(clockTicker);
        super.onDestroy();
    }

    public double currentVersion;
    /**
     * Also reached after onCreate, so it re-reads words; an expiry error is only printed and the
     * label keeps its previous text.
     */
    public final void refreshLabels(){
        words = AppUtils.getWords(this);
        liveText.setText(words.getLive_tv());
        movieText.setText(words.getMovies());
        seriesText.setText(words.getSeries());
        accountText.setText(words.getAccount());
        playlistsText.setText(words.getChange_playlist());
        settingText.setText(words.getSettings());
        reloadText.setText(words.getReload_portal());
        exitText.setText(words.getExit());
        catchText.setText(words.getCatch_up());
        try {
            // getExp_date is in seconds, so it is multiplied by 1000 for Date; a null value fails
            // on unboxing and is caught below.
            Long expDate = prefs.getAccountInfo().getExp_date();
            expireText.setText(words.getCurrent_expired() + " " + new SimpleDateFormat("MM/dd/yy").format(new Date(expDate * 1000)));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shown by onClick instead of opening a screen while progressBar is visible.
     */
    public final void notifyLoading(){
        Toast.makeText(this ,words.getPlaylist_is_loading(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(JSONObject response, int tag) {

    }

    /**
     * Both outcomes hide progressBar, which unblocks the tiles; success uses a short toast and
     * failure a long one.
     */
    @Override
    public final void onConnectionResult(boolean reloaded) {
        String display;
        int duration;
        if (reloaded) {
            // The reload time is stored in seconds: integer division turns 12345678 ms into 12345.
            prefs.setLastUpdateTime(System.currentTimeMillis() / 1000);
            progressBar.setVisibility(View.GONE);
            display = words.getPortal_loaded_successfully();
            duration = Toast.LENGTH_SHORT;
        } else {
            progressBar.setVisibility(View.GONE);
            display = words.getNo_connection();
            duration = Toast.LENGTH_LONG;
        }
        Toast.makeText(this ,display , duration ).show();
    }
}
