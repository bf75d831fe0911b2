/*
 * Sets up the Realm store when the process starts and holds state shared by the screens in static
 * fields. The M3U entries of the last download sit in instance fields. onCreate resets the static
 * category lists and builds the four-hour idle timer without starting it; the timer's onFinish
 * swaps the three entry lists for empty ones.
 */
package com.lanverex.player.apps;

import android.app.Application;
import android.os.CountDownTimer;
import android.util.Log;

import com.lanverex.player.models.AppInfoModel;
import com.lanverex.player.models.CategoryModel;

import java.util.ArrayList;
import java.util.List;

import app.streams.StreamItem;
import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The application: opens the Realm store at start and holds the state the screens share: the
 * installed version, the backend's app info, the visible category lists of the loaded playlist,
 * the channel picked for catch-up, the EPG time offset, and the M3U entries of the last download.
 */
public class TivimateApp extends Application {

    /** The installed version (the manifest's versionName), compared as a number with the backend's. */
    public static String version = "1.0";
    /**
     * Idle timer of the home screen, restarted each time the home screen is created. When it runs
     * out (four hours without a new home screen) the M3U entries of the last download, which are
     * only needed while a load runs, are let go.
     */
    public static CountDownTimer timer;
    /** The app info of the backend's last answer (set by DeviceUtils.setAppInfo). */
    public static AppInfoModel appInfo;
    /** Live categories shown (the three fixed entries first, hidden ones left out). */
    public static ArrayList<CategoryModel> liveCategories = new ArrayList<>();
    /** VOD categories shown. */
    public static ArrayList<CategoryModel> vodCategories = new ArrayList<>();
    /** Series categories shown. */
    public static ArrayList<CategoryModel> seriesCategories = new ArrayList<>();
    /** Name of the channel the catch-up screen opens with (set by the live screen). */
    public static String catchUpChannelName;
    /** Added to EPG start times (ms). */
    public static long timeOffset;

    /** M3U live entries of the last download. */
    public List<StreamItem> liveStreams = new ArrayList<>();
    /** M3U movie entries of the last download. */
    public List<StreamItem> movieStreams = new ArrayList<>();
    /** M3U series entries of the last download. */
    public List<StreamItem> seriesStreams = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm.init must run before any screen opens a Realm instance.
        Realm.init(this);
        // A plain builder: the default Realm file, schema version 0 and no migration.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().build());
        liveCategories = new ArrayList<>();
        vodCategories = new ArrayList<>();
        seriesCategories = new ArrayList<>();
        // 4 * 3600_000 is 14,400,000 ms, with a tick every 3,600,000 ms, so onTick logs about 240,
        // 180, 120 and 60 minutes left.
        timer = new CountDownTimer(4 * 3600_000L, 3600_000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("TivimateApp", "idle timer: " + millisUntilFinished / 60_000 + " min left");
            }

            @Override
            public void onFinish() {
                // New empty lists are assigned rather than clearing the old ones, so a list
                // already handed out keeps its contents.
                liveStreams = new ArrayList<>();
                movieStreams = new ArrayList<>();
                seriesStreams = new ArrayList<>();
            }
        };
    }
}
