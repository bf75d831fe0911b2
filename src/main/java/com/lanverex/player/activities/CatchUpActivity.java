/*
 * Shows the catch-up programme guide for one channel. onCreate looks up the channel record by
 * name, shows its number, name and icon, and installs empty date and programme adapters. It then
 * asks the server for the channel's catch-up EPG using the stored account credentials, and hands
 * the reply to a CatchUpEpgCallback built with this activity. dispatchKeyEvent moves D-pad focus
 * between the back button, the date column and the programme column. It bases those moves on
 * selectedDateIndex, lastEpgIndex and visibleCatchUpEpgs, which start at -1 or null, so the up and
 * right shortcuts stay inactive until those fields change.
 */
package com.lanverex.player.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.CatchUpAdapter;
import app.adapters.CatchupDateAdapter;

import com.bumptech.glide.Glide;
import com.fire.tv.player.R;
import com.google.gson.internal.AppUtils;
import com.lanverex.player.apps.TivimateApp;
import com.lanverex.player.models.CatchUpEpg;
import com.lanverex.player.models.EPGChannel;
import com.lanverex.player.models.WordModels;
import com.lanverex.player.view.LiveVerticalGridView;

import app.callback.DispatchListener;
import app.events.CallbackHandler;
import app.ui.MenuClickListener;
import app.ui.listeners.ActiveViewTracker;
import app.ui.listeners.CatchUpEpgCallback;
import app.ui.listeners.ViewSelectionTracker;

import app.base.BaseActivity;

import app.data.AccountSettings;
import app.data.ChannelRepository;

import app.network.ApiClient;

import app.utils.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows catch-up programmes for the channel named by TivimateApp.catchUpChannelName, with a date
 * column and a programme column driven by the D-pad.
 */
public class CatchUpActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    public TextView channelName, txtCatch, channelSelectedDate;
    public LiveVerticalGridView gridDate, gridEpg;
    public AccountSettings accountSettings;
    public ImageView imgChannel;
    public ArrayList catchupDays;

    public ProgressBar progressBar;


    public CatchupDateAdapter dateAdapter;
    public CatchUpAdapter epgAdapter;
    public EPGChannel channel;
    public ImageButton imgBack;

    /**
     * -1 marks "nothing selected"; at -1 the KEYCODE_DPAD_UP test for index 0 cannot match.
     */
    public int selectedDateIndex = -1;
    public int selectedEpgPosition = -1;
    public int lastEpgIndex = -1;
    /**
     * Both formats use the default locale: "MMM d" gives text such as "Mar 5", and "EEEE" gives
     * the full weekday name.
     */
    public SimpleDateFormat dayFormat = new SimpleDateFormat("MMM d");
    public SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat("EEEE");
    public List<CatchUpEpg> catchUpEpgs;
    /**
     * Only this list is checked before D-pad right moves focus from the back button into the
     * programme column.
     */
    public List<CatchUpEpg> visibleCatchUpEpgs;
    public WordModels wordModels = new WordModels();

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are intercepted; key-up events and unmatched keys fall through to
        // the default dispatch at the end.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Back always ends the screen with RESULT_OK and an empty "is_changed" extra;
                    // returning true stops the framework's own back handling from running as well.
                    Intent intent = new Intent();
                    intent.putExtra("is_changed", "");
                    setResult(RESULT_OK, intent);
                    finish();
                    return true;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (imgBack.hasFocus()) {
                        // The back button is made unfocusable again when focus leaves it, so D-pad
                        // moves inside the grids cannot land on it by accident.
                        imgBack.setFocusable(false);
                        gridDate.requestFocus();
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                    // && binds tighter than ||, so this matches either the date column at its
                    // first entry or the programme column whose last index is 0. For example, with
                    // selectedDateIndex 0 and the date grid focused, pressing up moves focus to
                    // the back button.
                    if (gridDate.hasFocus() && selectedDateIndex == 0 ||
                            gridEpg.hasFocus() && lastEpgIndex == 0) {
                        imgBack.setFocusable(true);
                        imgBack.requestFocus();
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // An empty or null programme list keeps focus on the back button rather than
                    // sending it to a blank grid.
                    if (imgBack.hasFocus() && visibleCatchUpEpgs != null && visibleCatchUpEpgs.size() > 0) {
                        imgBack.setFocusable(false);
                        gridEpg.requestFocus();
                        return true;
                    }

                    if (gridDate.hasFocus()) {
                        // Keep the current date marked while focus moves to the programme list
                        dateAdapter.selectedPosition = selectedDateIndex;
                        dateAdapter.hasSelection = true;
                        dateAdapter.notifySelected(selectedDateIndex);
                        gridEpg.requestFocus();
                        return true;
                    }
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_up);
        DeviceUtils.setupWindow(this);
        accountSettings = new AccountSettings(this);
        wordModels = AppUtils.getWords(this);
        imgChannel = findViewById(R.id.channel_image);
        channelName = findViewById(R.id.channel_name);
        gridDate = findViewById(R.id.date_list);
        gridEpg = findViewById(R.id.epg_list);
        txtCatch = findViewById(R.id.txt_catch);
        channelSelectedDate = findViewById(R.id.channel_selected_date);
        ConstraintLayout fullContainer = findViewById(R.id.fullContainer);
        progressBar = findViewById(R.id.progress_bar);
        // The spinner stays hidden until the EPG request is about to start.
        progressBar.setVisibility(View.GONE);
        imgBack = findViewById(R.id.image_back);
        // The back button starts unfocusable so that initial focus goes to the lists; only D-pad
        // up at the top, or a failed request, makes it focusable.
        imgBack.setFocusable(false);
        imgBack.setOnClickListener(new MenuClickListener(this, 3));

        // On TV both grids are single, non-looping columns that keep focus across relayouts, each
        // given a one-slot View array through its selection listener; other devices use plain
        // vertical LinearLayoutManagers.
        if (DeviceUtils.isTv(this)) {
            gridDate.setNumColumns(1);
            gridDate.setLoop(false);
            gridDate.setPreserveFocusAfterLayout(true);
            View[] dateSelection = new View[1];
            gridDate.setOnChildViewHolderSelectedListener(new ViewSelectionTracker(dateSelection));

            gridEpg.setNumColumns(1);
            gridEpg.setPreserveFocusAfterLayout(true);
            gridEpg.setLoop(false);
            View[] epgSelection = new View[1];
            gridEpg.setOnChildViewHolderSelectedListener(new ActiveViewTracker(epgSelection));

        } else {
            gridDate.setLayoutManager(new LinearLayoutManager(this));
            gridEpg.setLayoutManager(new LinearLayoutManager(this));
            gridDate.setHasFixedSize(true);
            gridEpg.setHasFixedSize(true);
        }

        txtCatch.setText(wordModels.getCatch_up());
        ChannelRepository channelRepository = ChannelRepository.getInstance();
        String selectedChannelName = TivimateApp.catchUpChannelName;
        // The first EPGChannel in the repository's realm whose "name" field equals the stored
        // channel name.
        channel = (EPGChannel) android.support.v4.media.AppHelpers.findFirst(channelRepository.realm, EPGChannel.class, "name", selectedChannelName);
        // Builds text such as "12 News": the channel number, a space, then the name.
        channelName.setText(new StringBuilder().append(channel.getNum()).append(" ").append(channel.getName()).toString());

        try {
            // If building the icon request throws, the catch block loads the placeholder logo
            // directly instead.
            Glide.with(CatchUpActivity.this)
                    .load(channel.getStream_icon())
                    .placeholder(R.drawable.home_logo)
                    .into(imgChannel);
        } catch (Exception e) {
            Glide.with(CatchUpActivity.this)
                    .load(R.drawable.home_logo)
                    .placeholder(R.drawable.home_logo)
                    .into(imgChannel);
        }

        // Both adapters start with empty lists, so the columns stay blank until programme data is
        // supplied.
        dateAdapter = new CatchupDateAdapter(new ArrayList<>(), new CallbackHandler(this,4));
        gridDate.setAdapter(dateAdapter);

        epgAdapter = new CatchUpAdapter(this, new ArrayList<>(), new DispatchListener(this,5));
        gridEpg.setAdapter(epgAdapter);

        progressBar.setVisibility(View.VISIBLE);
        try {
            // The request is enqueued, so its result reaches CatchUpEpgCallback after onCreate has
            // returned.
            ApiClient.create(accountSettings.getServerUrl())
                    .getCatchUpEpg(accountSettings.getUsername(), accountSettings.getPassword(), channel.getStream_id())
                    .enqueue(new CatchUpEpgCallback(this));
        } catch (Exception e) {
            // If creating or enqueuing the request throws, the activity shows a "no EPG" message,
            // hides the spinner, uses an empty programme list and sends focus to the back button,
            // which is then the only focus target.
            Toast.makeText(CatchUpActivity.this, wordModels.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            catchUpEpgs = new ArrayList<>();
            imgBack.setFocusable(true);
            imgBack.requestFocus();

        }
    }


}
