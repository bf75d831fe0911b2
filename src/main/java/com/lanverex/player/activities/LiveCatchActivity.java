/*
 * Shows a catch-up browser with four grids: categories that hold catch-up channels, their
 * channels, the days in a channel's guide, and that day's programmes. onCreate builds the category
 * list, fills the channel grid for the first category and calls loadEpg for the first channel.
 * loadEpg fetches the guide asynchronously. Its callback groups the listings by day, preselects
 * today and the current programme, and writes the results straight into the date and programme
 * adapters, so those adapters must exist before loadEpg runs. dispatchKeyEvent moves D-pad focus
 * between the grids and the header, reading categoryPosition, channelPosition and datePosition,
 * which this class only initialises.
 */
package com.lanverex.player.activities;

import app.ui.listeners.EpgSelectionListener;
import app.ui.listeners.GridSelectionListener;
import app.ui.listeners.ItemSelectionListener;
import app.ui.listeners.LiveCatchSearchWatcher;
import app.ui.listeners.RowSelectionListener;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;


import app.adapters.CatchupDateAdapter;
import app.adapters.CategoryAdapter;
import app.adapters.ChannelAdapter;
import app.adapters.EpgAdapter;

import app.callback.DispatchListener;
import app.events.ActivityCallback;
import app.events.CallbackAdapter;
import app.events.CallbackHandler;
import app.ui.ClickActionListener;

import com.google.gson.internal.AppUtils;
import com.lanverex.player.models.CatchUpEpg;
import com.lanverex.player.models.CatchUpEpgResponse;
import com.lanverex.player.models.CatchupModel;
import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.EPGChannel;
import com.lanverex.player.models.WordModels;
import com.lanverex.player.view.LiveVerticalGridView;

import app.base.BaseActivity;

import app.data.AccountSettings;
import app.data.ChannelRepository;

import app.network.ApiClient;
import app.utils.DeviceUtils;

import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveCatchActivity extends BaseActivity {

    public LiveVerticalGridView categoryGrid;
    /**
     * Holds the CategoryModel copies built in onCreate, and only categories whose channel lookup
     * returned at least one entry; selectedCategory indexes into it and stays 0 here.
     */
    public ArrayList categories;
    public int selectedCategory = 0;
    public int categoryPosition = 0;
    public LiveVerticalGridView channelGrid;
    public EditText searchField;
    public RealmResults<EPGChannel> channelResults;
    public ChannelAdapter channelAdapter;
    public CatchupDateAdapter dateAdapter;
    public AccountSettings appSettings;
    public List<CatchUpEpg> epgListings;
    public WordModels words;
    public ArrayList catchupDays;
    public EpgAdapter epgAdapter;
    public LiveVerticalGridView epgGrid;
    public LiveVerticalGridView dateGrid;
    public int channelPosition = 0;
    /**
     * Stays -1 until a guide with at least one day arrives; after that it indexes catchupDays and
     * picks dayEvents.
     */
    public int todayIndex = -1;
    public int selectedEpgIndex = -1;
    public List<CatchUpEpg> dayEvents;
    /**
     * Starts at -1; the up-key check compares it with 0 to decide when focus may leave the date
     * grid for the search field.
     */
    public int datePosition = -1;
    public ImageButton backButton;
    public String streamId;
    /**
     * Gives the key that groups listings by day and matches today's date; "MMM d" carries no year,
     * so the same month and day of different years produce equal keys.
     */
    public SimpleDateFormat dayFormat = new SimpleDateFormat("MMM d");
    /**
     * Supplies the weekday label stored with each day group; like dayFormat it uses the device's
     * default locale and time zone, so day boundaries follow the device clock.
     */
    public SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");
    public GifImageView progressBar;

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(com.fire.tv.player.R.layout.activity_live_catch);

        DeviceUtils.setupWindow(this);

        this.appSettings = new AccountSettings(this);
        this.words = AppUtils.getWords(this);

        ((TextView) findViewById(com.fire.tv.player.R.id.txt_catch_up)).setText(this.words.getCatch_up());
        this.categoryGrid = findViewById(com.fire.tv.player.R.id.recycler_category);
        this.channelGrid = findViewById(com.fire.tv.player.R.id.recycler_channel);
        this.dateGrid = findViewById(com.fire.tv.player.R.id.recycler_date);
        this.epgGrid = findViewById(com.fire.tv.player.R.id.recycler_epg);
        this.searchField = findViewById(com.fire.tv.player.R.id.et_search);
        this.progressBar = findViewById(com.fire.tv.player.R.id.progress_bar);
        this.backButton = findViewById(com.fire.tv.player.R.id.btn_back);
        this.backButton.setOnClickListener(new ClickActionListener(LiveCatchActivity.this, 6));


        this.categoryGrid.setNumColumns(1);
        this.categoryGrid.setLoop(false);
        this.categoryGrid.setPreserveFocusAfterLayout(true);
        // Each grid gets its own one-element array, so the selection state handed to one listener
        // is never shared with another grid.
        View[] categorySelection = {null};
        this.categoryGrid.setOnChildViewHolderSelectedListener(new RowSelectionListener(categorySelection));
        this.channelGrid.setNumColumns(1);
        this.channelGrid.setLoop(false);
        this.channelGrid.setPreserveFocusAfterLayout(true);
        View[] channelSelection = {null};
        this.channelGrid.setOnChildViewHolderSelectedListener(new ItemSelectionListener(channelSelection));

        this.dateGrid.setNumColumns(1);
        this.dateGrid.setLoop(false);
        View[] dateSelection = {null};

        this.dateGrid.setOnChildViewHolderSelectedListener(new GridSelectionListener(dateSelection));
        this.epgGrid.setNumColumns(1);
        this.epgGrid.setLoop(false);
        View[] epgSelection = {null};
        this.epgGrid.setOnChildViewHolderSelectedListener(new EpgSelectionListener(epgSelection));
        this.searchField.addTextChangedListener(new LiveCatchSearchWatcher(this));

        ArrayList<CategoryModel> catchUpCategories = new ArrayList<>();

        // Keep only categories that have catch-up channels
        for (CategoryModel next : this.appSettings.getLiveCategories()) {
            int size = ChannelRepository.getInstance().findChannels(next, "").size();
            if (size > 0) {
                // The count goes on a fresh copy built from id and name, so the CategoryModel
                // objects returned by getLiveCategories are left unchanged.
                CategoryModel category = new CategoryModel(next.getId(), next.getName());
                category.setCatch_size(size);
                catchUpCategories.add(category);
            }
        }

        this.categories = catchUpCategories;
        CategoryAdapter categoryAdapter = new CategoryAdapter(this, catchUpCategories, this.selectedCategory, new CallbackAdapter(this, 9));
        this.categoryGrid.setAdapter(categoryAdapter);
        // Selects index 0, the first category that survived the filter.
        this.categoryGrid.setSelectedPosition(this.selectedCategory);

        // If no category passed the filter, categories.get(0) throws, and the catch shows a toast
        // and closes the activity; any exception while building the adapters or starting loadEpg
        // takes the same path.
        try {
            this.channelResults = ChannelRepository.getInstance().findChannels((CategoryModel) this.categories.get(this.selectedCategory), "");

            ChannelAdapter channelAdapter = new ChannelAdapter(this, this.channelResults, 0, new CallbackHandler(this, 5));
            this.channelAdapter = channelAdapter;
            this.channelGrid.setAdapter(channelAdapter);
            // The date and programme adapters start empty; loadEpg's callback later fills them by
            // assigning their items and epgs fields and notifying.
            CatchupDateAdapter dateAdapter = new CatchupDateAdapter(new ArrayList(), new DispatchListener(this, 7));
            this.dateAdapter = dateAdapter;
            this.dateGrid.setAdapter(dateAdapter);
            EpgAdapter epgAdapter = new EpgAdapter(this, new ArrayList(), new ActivityCallback(this, 8));
            this.epgAdapter = epgAdapter;
            this.epgGrid.setAdapter(epgAdapter);
            // The first channel's guide is shown, so its programmes must play from its stream.
            this.streamId = this.channelResults.get(0).getStream_id();
            loadEpg(this.channelResults.get(0).getStream_id());
        } catch (Exception e) {
            Toast.makeText(this, "Oops! No catch-up videos found. Stay tuned for updates.", Toast.LENGTH_SHORT).show();
            finish();
            Log.d("catch error", "error");
        }
        // On TV the header starts out of the focus chain, so focus begins in the grids;
        // dispatchKeyEvent turns the header back on only when it moves focus there.
        if (AppUtils.isTv(this)) {
            setHeaderFocusable(false);
        }
        // Initial focus goes to the category column, the leftmost step of the right-arrow chain.
        categoryGrid.requestFocus();
    }

    /**
     * Toggles focusability of the search box and back button together, so D-pad moves inside the
     * grids cannot land on the header unless dispatchKeyEvent enables it first.
     */
    public final void setHeaderFocusable(boolean focusable) {
        this.searchField.setFocusable(focusable);
        this.backButton.setFocusable(focusable);
    }


    /**
     * Handles only key-down events; a returned true consumes the key, and everything else falls
     * through to the default dispatch.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyEvent.getKeyCode()) {
                // Down from the search box drops the header out of the focus chain and lands in
                // the channel grid.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (this.searchField.hasFocus()) {
                        setHeaderFocusable(false);
                        this.channelGrid.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up leaves for the search box only from the top row of the category, channel
                    // or date grid; the programme grid never hands focus upward here.
                    if (this.categoryGrid.hasFocus() && this.categoryPosition == 0
                            || this.channelGrid.hasFocus() && this.channelPosition == 0
                            || this.dateGrid.hasFocus() && this.datePosition == 0) {
                        setHeaderFocusable(true);
                        this.searchField.requestFocus();
                        return true;
                    }
                    break;
                // Right walks the chain category, channel, date, programme; on the programme grid
                // it is not handled and falls to the default dispatch.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (this.categoryGrid.hasFocus()) {
                        this.channelGrid.requestFocus();
                        return true;
                    } else if (this.channelGrid.hasFocus()) {
                        this.dateGrid.requestFocus();
                        return true;
                    } else if (this.dateGrid.hasFocus()) {
                        this.epgGrid.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left on the category grid is consumed with no focus change, so focus stays
                    // in the leftmost column.
                    if (this.categoryGrid.hasFocus()) {
                        return true;
                    } else if (this.channelGrid.hasFocus()) {
                        this.categoryGrid.requestFocus();
                        return true;
                    } else if (this.dateGrid.hasFocus()) {
                        this.channelGrid.requestFocus();
                        return true;
                    } else if (this.epgGrid.hasFocus()) {
                        this.dateGrid.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // finish is called, then break still passes the key on to the default
                    // dispatch.
                    finish();
                    break;
            }
        }

        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Requests the catch-up guide for streamId with the stored server URL and credentials. It
     * never shows progressBar itself, but every result path hides it. Calling it again replaces
     * catchupDays, dayEvents and the adapters' contents with the new stream's data.
     */
    public final void loadEpg(String streamId) {

        try {
            // enqueue runs the request off the calling thread; Retrofit on Android delivers
            // onResponse and onFailure on the main thread, which is why the callbacks can touch
            // views directly.
            ApiClient.create(this.appSettings.getServerUrl()).getCatchUpEpg(this.appSettings.getUsername(), this.appSettings.getPassword(), streamId).enqueue(new Callback<CatchUpEpgResponse>() {
                @Override
                public final void onResponse(Call<CatchUpEpgResponse> call, Response<CatchUpEpgResponse> response) {

                    // With no body or no listings, epgListings and the day and programme grids
                    // are emptied, so no programme of the previous stream stays selectable.
                    if (response.body() == null || response.body().getEpg_listings() == null || response.body().getEpg_listings().size() == 0) {
                        LiveCatchActivity.this.epgListings = new ArrayList();
                        LiveCatchActivity.this.dateAdapter.items = new ArrayList();
                        LiveCatchActivity.this.dateAdapter.notifyDataSetChanged();
                        LiveCatchActivity.this.epgAdapter.epgs = new ArrayList();
                        LiveCatchActivity.this.epgAdapter.notifyDataSetChanged();
                        Toast.makeText(LiveCatchActivity.this, LiveCatchActivity.this.words.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
                        LiveCatchActivity.this.progressBar.setVisibility(View.GONE);
                    } else {
                        LiveCatchActivity.this.epgListings = response.body().getEpg_listings();
                        List<CatchUpEpg> list = LiveCatchActivity.this.epgListings;
                        LiveCatchActivity.this.catchupDays = new ArrayList();
                        List<CatchUpEpg> dayEpgs = new ArrayList();
                        // size is fixed before the loop so the final listing can be recognised and
                        // its group closed.
                        int size = list.size();
                        int processed = 0;
                        String currentDay = null;
                        String currentWeekday = null;
                        // Group the listings into one CatchupModel per calendar day
                        for (CatchUpEpg catchUpEpg : list) {
                            // processed counts the listings so the last one can close the final
                            // group. Listings must arrive ordered by start time: a day that
                            // returns after another day gets a second entry.
                            processed++;
                            Calendar calendar = Calendar.getInstance();
                            // The timestamp is in seconds; multiplying by 1000L gives milliseconds
                            // in long arithmetic, e.g. 1700000000 × 1000 = 1.7e12, which would not
                            // fit in an int.
                            calendar.setTimeInMillis(catchUpEpg.getStart_timestamp() * 1000L);
                            String dayName = LiveCatchActivity.this.dayFormat.format(calendar.getTime());
                            if (currentDay == null) {
                                currentWeekday = LiveCatchActivity.this.weekdayFormat.format(calendar.getTime());
                                dayEpgs = new ArrayList();
                                currentDay = dayName;
                            }
                            // Example: listings on Mar 3 22:00, Mar 3 23:00 and Mar 4 01:00 group
                            // so that the third listing closes "Mar 3" with two events and opens
                            // "Mar 4", which the last-item branch then closes with one event.
                            if (!dayName.equals(currentDay)) {
                                CatchupModel catchupModel = new CatchupModel();
                                catchupModel.setName(currentDay);
                                catchupModel.setDayofweek(currentWeekday);
                                catchupModel.setEpgEvents(dayEpgs);
                                LiveCatchActivity.this.catchupDays.add(catchupModel);
                                currentWeekday = LiveCatchActivity.this.weekdayFormat.format(calendar.getTime());
                                dayEpgs = new ArrayList();
                                currentDay = dayName;
                            }
                            dayEpgs.add(catchUpEpg);
                            // A single listing opens a group, adds itself and closes it here,
                            // giving one day with one event.
                            if (processed == size) {
                                CatchupModel lastDay = new CatchupModel();
                                lastDay.setName(currentDay);
                                currentWeekday = LiveCatchActivity.this.weekdayFormat.format(calendar.getTime());
                                lastDay.setDayofweek(currentWeekday);
                                lastDay.setEpgEvents(dayEpgs);
                                LiveCatchActivity.this.catchupDays.add(lastDay);
                            }
                        }
                        if (LiveCatchActivity.this.catchupDays.size() > 0) {
                            ArrayList days = LiveCatchActivity.this.catchupDays;
                            // Preselect today's date, falling back to the first day
                            int todayPosition = 0;
                            for (int index = 0; index < days.size(); index++) {
                                // The first day whose name equals today's formatted date, ignoring
                                // case, wins; if none matches, todayPosition stays 0 and the
                                // earliest day is shown.
                                if (LiveCatchActivity.this.dayFormat.format(new Date()).equalsIgnoreCase(((CatchupModel) days.get(index)).getName())) {
                                    todayPosition = index;
                                    break;
                                }
                            }
                            LiveCatchActivity.this.todayIndex = todayPosition;
                            // The adapter's fields are set directly, then it is told to redraw.
                            LiveCatchActivity.this.dateAdapter.items = LiveCatchActivity.this.catchupDays;
                            LiveCatchActivity.this.dateAdapter.selectedPosition = todayPosition;
                            LiveCatchActivity.this.dateAdapter.notifyDataSetChanged();
                            // dayEvents is the same list stored in that day's CatchupModel, and it
                            // becomes the programme adapter's data.
                            LiveCatchActivity.this.dayEvents = ((CatchupModel) LiveCatchActivity.this.catchupDays.get(LiveCatchActivity.this.todayIndex)).getEpgEvents();
                            // Select the programme currently playing, else the first one
                            int nowPlayingIndex = -1;
                            // The loop has no break, so the last entry flagged now_playing wins;
                            // with flags at indexes 2 and 5, nowPlayingIndex ends at 5.
                            for (int eventIndex = 0; eventIndex < LiveCatchActivity.this.dayEvents.size(); eventIndex++) {
                                if (LiveCatchActivity.this.dayEvents.get(eventIndex).getNow_playing() == 1) {
                                    nowPlayingIndex = eventIndex;
                                }
                            }
                            if (nowPlayingIndex == -1) {
                                LiveCatchActivity.this.selectedEpgIndex = 0;
                            } else {
                                LiveCatchActivity.this.selectedEpgIndex = nowPlayingIndex;
                            }
                            LiveCatchActivity.this.epgAdapter.epgs = LiveCatchActivity.this.dayEvents;
                            LiveCatchActivity.this.epgAdapter.notifyDataSetChanged();
                            LiveCatchActivity.this.epgGrid.setSelectedPosition(LiveCatchActivity.this.selectedEpgIndex);
                            LiveCatchActivity.this.epgAdapter.notifyItemChanged(LiveCatchActivity.this.selectedEpgIndex);
                            // The adapter's selectedPosition marks the flagged programme and stays
                            // -1 when none is flagged, while the grid selection above uses
                            // selectedEpgIndex with its fallback to 0.
                            LiveCatchActivity.this.epgAdapter.selectedPosition = nowPlayingIndex;
                            LiveCatchActivity.this.epgAdapter.notifyItemChanged(nowPlayingIndex);
                            // Focus moves to the date grid with today's row selected, so the user
                            // starts at the preselected day.
                            LiveCatchActivity.this.dateGrid.requestFocus();
                            LiveCatchActivity.this.dateGrid.setSelectedPosition(LiveCatchActivity.this.todayIndex);
                        } else {
                            Toast.makeText(LiveCatchActivity.this, LiveCatchActivity.this.words.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
                        }
                        LiveCatchActivity.this.progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public final void onFailure(Call<CatchUpEpgResponse> call, Throwable th) {
                    // On failure only epgListings is cleared; the date and programme adapters keep
                    // whatever they showed before.
                    Toast.makeText(LiveCatchActivity.this, LiveCatchActivity.this.words.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
                    LiveCatchActivity.this.epgListings = new ArrayList();
                    LiveCatchActivity.this.progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // Reached when an exception is thrown synchronously while building the client or
            // enqueuing the call, before any callback runs.
            Toast.makeText(this, this.words.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
            this.epgListings = new ArrayList();
            this.progressBar.setVisibility(View.GONE);
        }
    }
}
