/*
 * Runs the live TV screen, which shows a category list and a channel list beside a small player
 * and can switch to a full-screen player with a control overlay. onCreate restores the last
 * category and channel from AccountSettings, fills both lists, starts playback and starts the EPG
 * step, or clears the EPG for M3U playlists. After that, clicks, D-pad keys, channel keys and
 * typed digits all lead to playChannel, which records the choice, builds the stream URL and hands
 * it to playUrl to build a fresh ExoPlayer. Channels that need the parental PIN go through
 * checkChannelLock, which runs the caller's remaining steps once the PIN matches. categoryIndex,
 * channelIndex, currentChannel, streamId and streamUrl are shared state that these methods read
 * and write in turn. The player is released when the screen pauses or stops, before each new
 * stream and before the catch-up screen opens.
 */
package com.lanverex.player.activities;

import app.adapters.CatchUpEpgAdapter;
import app.adapters.ChannelAdapter;
import app.adapters.LiveCategoryAdapter;
import app.network.ApiClient;
import app.data.AccountSettings;
import app.data.ChannelRepository;
import app.data.FavoriteTransaction;
import app.data.TransactionCallback;
import app.sync.HiddenCategories;
import app.ui.fragments.HiddenCategoriesFragment;
import app.ui.fragments.LockFragment;
import app.ui.listeners.ChannelSelectCallback;
import app.ui.listeners.GroupSelectCallback;
import app.ui.listeners.LiveQueryWatcher;
import app.ui.listeners.LiveSearchWatcher;
import app.ui.listeners.ViewHighlightListener;
import app.ui.listeners.ViewSelectionListener;
import app.utils.DeviceUtils;
import app.utils.PlayerUtils;
import app.helpers.FragmentHelper;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.PlayerDelayedStep;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fire.tv.player.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.lanverex.player.apps.TivimateApp;
import com.lanverex.player.models.CatchUpEpg;
import com.lanverex.player.models.CatchUpEpgResponse;
import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.EPGChannel;
import com.lanverex.player.models.WordModels;
import com.lanverex.player.view.LiveVerticalGridView;

import app.base.BaseActivity;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import com.google.android.exoplayer2.upstream.DataSource;

import app.events.ActivityCallback;
import app.events.CallbackAdapter;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Format;
import app.events.PlayerCallbacks;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.EventLogger;

import io.realm.RealmResults;

import j2.LivePlayerListener;
import j2.FavoriteSavedCallback;

import com.google.android.exoplayer2.video.VideoSize;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import o.ControlModeHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for focus and clicks on its own control views: onFocusChange restarts the hide-controls
 * step whenever a control gains focus, and onClick dispatches by view id.
 */
public class LiveActivity extends BaseActivity implements
		View.OnFocusChangeListener, View.OnClickListener {
	/**
	 * Fallback list position: onCreate falls back to DEFAULT_INDEX + 1, that is position 1, for
	 * the category and to DEFAULT_INDEX itself for the channel.
	 */
	public static final int DEFAULT_INDEX = 0;

	/**
	 * Opens the catch-up screen. It is registered in a field initializer so that it exists before
	 * the activity starts, which the Activity Result API requires; the result goes to an
	 * ActivityCallback that holds this activity.
	 */
	public ActivityResultLauncher<Intent> catchUpLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
			new ActivityCallback(this, 7));

	/**
	 * Built once in onCreate from the user-agent preference and reused by every player that
	 * playUrl builds.
	 */
	public DataSource.Factory dataSourceFactory;
	/**
	 * Built once in onCreate and applied to each new track selector and player, so the subtitle on
	 * or off choice carries over across channel changes.
	 */
	public TrackSelectionParameters trackSelectorParams;
	public StyledPlayerView playerView;
	/**
	 * Null whenever no stream is playing, because releasePlayer clears it; the play/pause click
	 * checks for null before using it.
	 */
	public ExoPlayer player;
	/**
	 * Replaced by a new selector on every playUrl call and null before the first one. The subtitle
	 * and audio dialogs read its current mapped track info and return early while it is null.
	 */
	public DefaultTrackSelector mappingTrackSelector;

	public ImageButton favButton;
	public ImageButton previousButton;
	public ImageButton nextButton;
	public ImageButton playButton;
	public ImageButton subtitleButton;
	public ImageButton audioButton;
	public TextView nameText;
	public TextView homeText;
	public TextView groupText;
	public EditText searchEdit, categorySearchEdit;
	public LiveVerticalGridView categoryGrid, channelGrid;

	public RecyclerView epgRecycler;
	public Button epgButton;
	public Button favoriteButton;
	public Button hideCategoryButton;
	public Button removeHistoryButton, catchUpButton;
	public ImageButton backButton;
    public ImageButton backPlayerButton;
	public TextView numberText;
	public ProgressBar progressBar;
	public ConstraintLayout surfaceLayout;
	public TextView resolutionText;

	public SeekBar progressSeekBar;
	public TextView currentTimeText, currentProgramText, nextTimeText,
			nextProgramText;

	public TextView channelNameText;

	public ImageView channelImage;
	public ImageView defaultImage;

	public ConstraintLayout controlLayout;
	public ConstraintLayout buttonsLayout;
	public ConstraintLayout paginationLayout;
	public LinearLayout rewindLayout;
	public LinearLayout forwardLayout;
	public View wholePlayerView;
	public ConstraintLayout fullContainer;

	public AccountSettings prefs;
	public WordModels words;

	/**
	 * The list the category grid shows. filterCategories swaps it for a filtered copy, so an index
	 * into it is valid only for the list currently shown.
	 */
	public List<CategoryModel> categories;
	/**
	 * Channels of the selected category as a Realm query result, loaded with an empty filter in
	 * onCreate.
	 */
	public RealmResults<EPGChannel> channels;
	public LiveCategoryAdapter categoryAdapter;
	public ChannelAdapter channelAdapter;
	public CatchUpEpgAdapter epgAdapter;

	/**
	 * Position of the selected category in categories, or -1 after a category search leaves none
	 * selected. playChannel, toggleFavorite and needsChannelPin each handle the -1 before
	 * indexing.
	 */
	public int categoryIndex = 0;
	/**
	 * Position of the playing channel in channels. onCreate sets -1 when the restored category is
	 * empty, and the zap methods wrap it around both ends of the list.
	 */
	public int channelIndex = 0;
	/**
	 * Focused row of the category grid; at row 0, D-pad up moves into the category search field.
	 */
	public int categoryFocusIndex = 0;
	/**
	 * Focused row of the channel grid. The list-side favorite button acts on this row rather than
	 * on the playing channel, and at row 0, D-pad up moves into the channel search field.
	 */
	public int channelFocusIndex = 0;

	public int hideDelay;
	/**
	 * True for the full-screen player and false for the split view. It starts from the "is_full"
	 * intent extra and reaches the views only through toggleLayout.
	 */
	public boolean fullscreen = false;
	public int epgLoadDelay;
	/**
	 * Number typed so far, parsed from numberBuffer. jumpToNumberChannel resets both once the
	 * number exceeds the stored channel count.
	 */
	public int numberInput = 0;
	/**
	 * Playback errors in a row since the stream last became ready (Player.STATE_READY).
	 */
	public int retryCount = 0;
	public String channelName;
	/**
	 * Stream id of the playing channel, set by playChannel. The EPG calls that follow a play read
	 * it afterwards, so they request data for the new channel.
	 */
	public String streamId = "";
	/**
	 * Full URL of the playing stream; PlaybackListener replays it after errors and when the stream
	 * ends.
	 */
	public String streamUrl;
	public String numberBuffer = "";
	public String groupName = "";
	/**
	 * Latest hide-controls step, kept so that handler.removeCallbacks can cancel it before a new
	 * one is created.
	 */
	public PlayerDelayedStep hideControlsRunnable;
	public androidx.activity.ChannelNumberRunnable numberInputRunnable;
	public k2.EpgLoadRunnable epgLoader;
	/**
	 * In this class the handler is used only to remove the stored steps through removeCallbacks.
	 */
	public Handler handler = new Handler();
	public int numberInputDelay;

	// EPG
	public List<CatchUpEpg> catchUpList;
	public EPGChannel lastChannel, currentChannel;
	/**
	 * Which control row is up: 1 for the buttons row and 2 for the pagination row, as set by
	 * showControls and switchControlPanel. In the full-screen player, left and right zap channels
	 * only while this is not 1.
	 */
	public int controlMode = 2;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live);
		DeviceUtils.setupWindow(this);
        prefs = new AccountSettings(this);

		words = com.google.gson.internal.AppUtils.getWords(this);
		wholePlayerView = findViewById(R.id.btn_whole_player);
		progressBar = findViewById(R.id.progress_bar_live_player);
		fullContainer=findViewById(R.id.fullContainer);

		playerView = findViewById(R.id.player_view);
		// Embedded subtitle styles are ignored, so the colours and size from AccountSettings apply
		// instead.
		playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
		playerView.getSubtitleView().setApplyEmbeddedStyles(false);
		// Text and background colours come from preferences, and the window and edge stay
		// transparent with no edge. Color.parseColor throws on a colour string it cannot parse.
		CaptionStyleCompat style = new CaptionStyleCompat(
				Color.parseColor(prefs.getSubtitleTextColor()),
				Color.parseColor(prefs.getSubtitleBackgroundColor()), Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.TRANSPARENT, null);
		// The subtitle size is given in points (COMPLEX_UNIT_PT).
		playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_PT,
				prefs.getSubtitleSize());
		playerView.getSubtitleView().setStyle(style);

		numberText = findViewById(R.id.txt_num);
		nameText = findViewById(R.id.txt_name);
		homeText = findViewById(R.id.txt_home);
		searchEdit = findViewById(R.id.et_search);
		categorySearchEdit = findViewById(R.id.et_cate_search);
		categoryGrid = findViewById(R.id.recycler_category);
		channelGrid = findViewById(R.id.recycler_channel);
		surfaceLayout = findViewById(R.id.ly_surface);
		epgRecycler = findViewById(R.id.recycler_epg);
		favoriteButton = findViewById(R.id.btn_fav);
		hideCategoryButton = findViewById(R.id.btn_hide_cate);
		removeHistoryButton = findViewById(R.id.btn_remove_history);
		catchUpButton = findViewById(R.id.btn_catch_up);
		backButton = findViewById(R.id.btn_back);
        backPlayerButton = findViewById(R.id.btn_back_player);

		// The extra back button over the player is hidden on TV, where the remote's back key is
		// handled in dispatchKeyEvent.
		if (com.google.gson.internal.AppUtils.isTv(this)) backPlayerButton
				.setVisibility(View.GONE);

		catchUpButton.setText(words.getCatch_up());
		favoriteButton.setText(words.getAdd_to_favorite());
		homeText.setText(words.getLive_tv());
		hideCategoryButton.setText(words.getHide_live_category());
		removeHistoryButton.setText(words.getClear_history_channels());

		// On TV, both lists are single-column grids with looping off and focus kept after layout.
		// Each list's selection listener gets its own one-element array as a mutable slot.
		if (DeviceUtils.isTv(this)) {
			categoryGrid.setNumColumns(1);
			categoryGrid.setLoop(false);
			categoryGrid.setPreserveFocusAfterLayout(true);
			View[] categorySelection = { null };
			categoryGrid
					.setOnChildViewHolderSelectedListener(new ViewSelectionListener(
							categorySelection));

			channelGrid.setNumColumns(1);
			channelGrid.setLoop(false);
			channelGrid.setPreserveFocusAfterLayout(true);
			View[] channelSelection = { null };
			channelGrid
					.setOnChildViewHolderSelectedListener(new ViewHighlightListener(
							channelSelection));
		} else {
			// On touch devices, plain vertical RecyclerView layouts are used instead;
			// setHasFixedSize tells RecyclerView that item changes do not resize the list itself.
			categoryGrid.setLayoutManager(new LinearLayoutManager(this));
			channelGrid.setLayoutManager(new LinearLayoutManager(this));
			categoryGrid.setHasFixedSize(true);
			channelGrid.setHasFixedSize(true);
		}

		controlLayout = findViewById(R.id.ly_control);
		buttonsLayout = findViewById(R.id.ly_buttons);
		paginationLayout = findViewById(R.id.ly_pagination_btns);
		LinearLayout previousLayout = findViewById(R.id.ly_previous);
		rewindLayout = findViewById(R.id.ly_rewind);
		LinearLayout playLayout = findViewById(R.id.ly_play);
		forwardLayout = findViewById(R.id.ly_forward);
		LinearLayout nextLayout = findViewById(R.id.ly_next);
		LinearLayout subtitleLayout = findViewById(R.id.ly_subtitle);
		LinearLayout audioLayout = findViewById(R.id.ly_audio);

		// Rewind and forward stay hidden; nothing in this class shows them again.
		rewindLayout.setVisibility(View.GONE);
		forwardLayout.setVisibility(View.GONE);

		previousButton = findViewById(R.id.image_previous);
		ImageButton rewindButton = findViewById(R.id.image_rewind);
		playButton = findViewById(R.id.image_play);
		subtitleButton = findViewById(R.id.image_subtitle);
		audioButton = findViewById(R.id.image_audio);
		ImageButton forwardButton = findViewById(R.id.image_forward);
		nextButton = findViewById(R.id.image_next);
		favButton = findViewById(R.id.image_fav);
		epgButton = findViewById(R.id.btn_epg);
		progressSeekBar = findViewById(R.id.seekBar);
		currentTimeText = findViewById(R.id.txt_current_time);
		currentProgramText = findViewById(R.id.txt_current_program);
		nextTimeText = findViewById(R.id.txt_next_time);
		nextProgramText = findViewById(R.id.txt_next_program);
		groupText = findViewById(R.id.txt_group);
		channelNameText = findViewById(R.id.txt_channel_name);
		resolutionText = findViewById(R.id.txt_resolution);
		channelImage = findViewById(R.id.channel_image);
		defaultImage = findViewById(R.id.image_def);

		// Gaining focus on any of these controls restarts the hide-controls step through
		// onFocusChange.
		previousButton.setOnFocusChangeListener(this);
		playButton.setOnFocusChangeListener(this);
		nextButton.setOnFocusChangeListener(this);
		subtitleButton.setOnFocusChangeListener(this);
		audioButton.setOnFocusChangeListener(this);
		favButton.setOnFocusChangeListener(this);
		epgButton.setOnFocusChangeListener(this);

		previousButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		subtitleButton.setOnClickListener(this);
		audioButton.setOnClickListener(this);
		favButton.setOnClickListener(this);
		epgButton.setOnClickListener(this);

		favoriteButton.setOnClickListener(this);
		hideCategoryButton.setOnClickListener(this);
		removeHistoryButton.setOnClickListener(this);
		 catchUpButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		backButton.setOnFocusChangeListener(this);
        backPlayerButton.setOnClickListener(this);
        backPlayerButton.setOnFocusChangeListener(this);
		wholePlayerView.setOnClickListener(this);

		// Both search fields get watchers that hold this activity; clearing the fields in
		// resetState fires them as well.
		searchEdit.addTextChangedListener(new LiveSearchWatcher(this));
		categorySearchEdit.addTextChangedListener(new LiveQueryWatcher(this));

		dataSourceFactory = PlayerUtils.buildDataSourceFactory(this, prefs.getUserAgent());
        TrackSelectionParameters.Builder trackSelectorParametersBuilder = new TrackSelectionParameters.Builder(
                this);
        // Text tracks stay disabled unless subtitles are switched on.
        trackSelectorParametersBuilder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT,
				!(prefs.isSubtitleEnabled()));
		trackSelectorParams = trackSelectorParametersBuilder.build();
		// Without the "is_full" extra the screen opens in the split view.
		fullscreen = getIntent().getBooleanExtra("is_full", false);

		// Refreshes the hidden-id set before any isHiddenCategory call below reads it.
		HiddenCategories.updateLive(prefs.getInvisibleLiveCategories(), this);
		// Starts from the app-wide list of live categories. filterCategories later replaces this
		// reference and leaves the shared list alone.
		categories = TivimateApp.liveCategories;

		// Example: a saved index of 12 with 10 categories falls back to position 1, and so does a
		// saved category that is hidden. The fallback needs at least two categories, because
		// position 1 is read right away.
		categoryIndex = prefs.getLastCategory();

		if (categoryIndex > categories.size() - 1)
			categoryIndex = DEFAULT_INDEX + 1;
		if (isHiddenCategory(categories.get(categoryIndex).getId(), categories
				.get(categoryIndex).getName())) {
			categoryIndex = DEFAULT_INDEX + 1;
		}
		categoryFocusIndex = categoryIndex;

		categoryAdapter = new LiveCategoryAdapter(this, categories,
				categoryIndex, new GroupSelectCallback(this));
		categoryGrid.setAdapter(categoryAdapter);
		categoryGrid.setSelectedPosition(categoryIndex);

		channels = ChannelRepository.getInstance().getChannels(categories.get(categoryIndex), "",
				prefs.isM3u(), prefs.getChannelSort());

		// Example: a saved channel 40 in a category of 25 channels restarts at 0. An empty
		// category gives -1, and the else branch below replaces the category instead.
		channelIndex = prefs.getLastChannel();

		if (channels.size() > 0) {
			if (channelIndex > channels.size() - 1)
				channelIndex = DEFAULT_INDEX;
		} else channelIndex = -1;

		// The adapter highlights channelIndex as the selected row.
		channelAdapter = new ChannelAdapter(this, channels, channelIndex,
				new ChannelSelectCallback(this));

		channelGrid.setAdapter(channelAdapter);
		// On TV, the search fields, header buttons and the catch-up and favorite buttons start
		// unfocusable, so the D-pad lands in the lists. dispatchKeyEvent makes them focusable only
		// when focus moves into them.
		setSearchFocusable(false);
		setCatchUpFocusable(false);

		// The EPG list starts empty and updateEpg fills it later.
		List<CatchUpEpg> epgList = new ArrayList<>();
		epgAdapter = new CatchUpEpgAdapter(this, epgList);
		epgRecycler.setLayoutManager(new LinearLayoutManager(this));
		epgRecycler.setAdapter(epgAdapter);
		epgRecycler.setFocusable(false);

		if (channels.size() > 0) {
			// toggleLayout runs first, so the views match the fullscreen flag from the intent
			// before playback starts.
			toggleLayout();

			// A saved channel whose own category is now hidden is replaced by position 0.
			if (isHiddenCategory(channels.get(channelIndex).getCategory_id(),
					channels.get(channelIndex).getCategory_name())) {
				channelIndex = 0;
			}

			// playChannel already sets streamId from the same channel; the assignment after it
			// gives the same value.
			playChannel(channels.get(channelIndex));
			streamId = channels.get(channelIndex).getStream_id();

			// Non-M3U accounts remove any previous EPG step and start a new one for the stream.
			// M3U playlists have no EPG source here, so the EPG panel is cleared.
			if (!prefs.isM3u()) {
				handler.removeCallbacks(epgLoader);
				scheduleEpgLoad(streamId);
			} else updateEpg(null);

			nameText.setText(channelName);
			updateChannelInfo(channelIndex);

			channelGrid.requestFocus();
			channelGrid.setSelectedPosition(channelIndex);
			channelGrid.scrollToPosition(channelIndex);
		} else {
			// With no channels in the restored category, the screen falls back to category
			// position 1 and its first channel. If that channel's category is hidden, nothing
			// plays and focus goes to the category list instead.
			categoryIndex = 1;
			channelIndex = 0;
			toggleLayout();
			channels = ChannelRepository.getInstance().getChannels(categories.get(categoryIndex),
					"", prefs.isM3u(), prefs.getChannelSort());
			// Replaces the adapter's data with the new category's channels and highlights row 0.
			channelAdapter.setChannels(channels, 0);

			View focusView = null;

			if (!isHiddenCategory(channels.get(channelIndex).getCategory_id(),
					channels.get(channelIndex).getCategory_name())) {
				playChannel(channels.get(channelIndex));
				streamId = channels.get(channelIndex).getStream_id();

				if (!prefs.isM3u()) {
					handler.removeCallbacks(epgLoader);
					scheduleEpgLoad(streamId);
				} else updateEpg(null);

				nameText.setText(channelName);
				updateChannelInfo(channelIndex);
				channelGrid.setSelectedPosition(channelIndex);
				channelGrid.scrollToPosition(channelIndex);
				focusView = channelGrid;
			} else focusView = categoryGrid;

			focusView.requestFocus();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();

		// On API 23 and below the player is released in onPause. From API 24, where multi-window
		// can keep a paused activity visible, it is released in onStop instead, so only one of the
		// two runs on a given device.
		if (Util.SDK_INT <= 23) {
			if (playerView != null) {
				playerView.onPause();
			}
			releasePlayer();
		}
	}

	@Override
	public final void onStop() {
		super.onStop();

		if (Util.SDK_INT > 23) {
			if (playerView != null) {
				playerView.onPause();
			}
			releasePlayer();
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. The subtitle and audio cases return early while no stream has
		// been prepared.
		switch (v.getId()) {
			case R.id.image_play: {
				if (player != null) {
					// Flips playWhenReady and shows the icon of the action the next click will
					// take.
					if (player.getPlayWhenReady()) {
						player.setPlayWhenReady(false);
						playButton
								.setImageResource(R.drawable.ic_play);
					} else {
						player.setPlayWhenReady(true);
						playButton
								.setImageResource(R.drawable.ic_pause);
					}
				}
				break;
			}

			case R.id.image_previous:
				playPreviousChannel();
				break;

			case R.id.image_next:
				playNextChannel();
				break;

			case R.id.image_fav: {
				// Acts on the playing channel. toggleFavorite writes through
				// executeTransactionAsync, so the code below treats is_favorite() as the value
				// from before the toggle: a channel that was a favorite gets the white heart and
				// the removed message, and updateFavoriteButton is given the negated, new state.
				EPGChannel channel = currentChannel;
				if (channel != null) {
					toggleFavorite(channel, channelIndex);
					updateFavoriteButton(!channel.is_favorite());

					if (channel.is_favorite()) {
						favButton
								.setImageResource(R.drawable.heart_fav);
						favButton
								.setColorFilter(getResources().getColor(
										R.color.white));
						Toast.makeText(LiveActivity.this,
								words.getChannel_removed_from_fav(),
								Toast.LENGTH_SHORT).show();
					} else {
						favButton
								.setImageResource(R.drawable.heart_fav);
						favButton
								.setColorFilter(getResources().getColor(
										R.color.yellow_soft));
						Toast.makeText(LiveActivity.this,
								words.getChannel_added_to_fav(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}

			case R.id.image_subtitle: {
				if (mappingTrackSelector == null) {
					return;
				}
				// getCurrentMappedTrackInfo is null until the selector has mapped tracks for the
				// current stream; in that case the no-subtitle message is shown.
				MappingTrackSelector.MappedTrackInfo mappedTrackInfo = mappingTrackSelector.getCurrentMappedTrackInfo();
				if (mappedTrackInfo != null) {
					// 3: text renderers
					int rendererType = mappedTrackInfo.getRendererType(3);
					// Adaptive selection is allowed when the renderer at index 3 reports the video
					// type (2 in ExoPlayer's C constants), or when it reports the text type (3)
					// while the video type support is 0.
					boolean allowAdaptiveSubtitles = rendererType == 2 || (rendererType == 3 && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == 0);
					TrackSelectionDialogBuilder selectionDialog = new TrackSelectionDialogBuilder(LiveActivity.this,
							words.getSubtitle(), player, C.TRACK_TYPE_TEXT);
					selectionDialog.setAllowAdaptiveSelections(allowAdaptiveSubtitles);
					selectionDialog.setTheme(R.style.CustomAlertDialogTheme);
					selectionDialog.build().show();
				} else
					Toast.makeText(getApplicationContext(), words.getNo_subtitle(), Toast.LENGTH_LONG).show();
				break;
			}

			case R.id.image_audio: {
				if (mappingTrackSelector == null) {
					return;
				}
				MappingTrackSelector.MappedTrackInfo mappedTrackInfo = mappingTrackSelector.getCurrentMappedTrackInfo();
				if (mappedTrackInfo != null) {
					// 1: audio renderers
					int rendererType = mappedTrackInfo.getRendererType(1);
					// Same rule as for subtitles, using renderer index 1 and the audio type (1).
					// The dialog also allows only one override, so a single audio track is chosen.
					boolean allowAdaptiveAudio = rendererType == 2 || (rendererType == 1 && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == 0);
					TrackSelectionDialogBuilder selectionDialog = new TrackSelectionDialogBuilder(LiveActivity.this,
							words.getAudio_track(), player, C.TRACK_TYPE_AUDIO);
					selectionDialog.setAllowAdaptiveSelections(allowAdaptiveAudio);
					selectionDialog.setAllowMultipleOverrides(false);
					selectionDialog.setTheme(R.style.CustomAlertDialogTheme);
					selectionDialog.build().show();
				} else
					Toast.makeText(getApplicationContext(), words.getNo_audio(), Toast.LENGTH_LONG).show();
				break;
			}

			case R.id.btn_fav: {
				if (channels.size() > 0) {
					// Acts on the focused row of the channel list rather than on the playing
					// channel. The messages follow the same before-toggle reading as image_fav.
					EPGChannel channel = channels.get(channelFocusIndex);
					if (channel != null) {
						toggleFavorite(channel, channelFocusIndex);
						updateFavoriteButton(!channel.is_favorite());

						if (channel.is_favorite()) {
							Toast.makeText(LiveActivity.this,
									words.getChannel_removed_from_fav(),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(LiveActivity.this,
									words.getChannel_added_to_fav(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			}

			case R.id.btn_epg:
			case R.id.btn_catch_up:
			{
				// M3U playlists get only a message. Otherwise the player is released before the
				// catch-up screen opens, and the channel name is passed through an app-wide static
				// field rather than the intent.
				if (prefs.isM3u()) {
					Toast.makeText(this, words.getNo_epg_avaliable(),
							Toast.LENGTH_SHORT).show();
				} else {
					EPGChannel channel = currentChannel;
					if (channel != null) {
						releasePlayer();
						TivimateApp.catchUpChannelName = channel.getName();
						Intent intent = new Intent(LiveActivity
								.this,
								CatchUpActivity.class);
						catchUpLauncher.launch(intent);
					}
				}
				break;
			}

			case R.id.btn_back_player:
			{
				// Only leaves the full-screen player; in the split view it does nothing.
				if (fullscreen) {
					fullscreen = false;
					toggleLayout();
				}
				break;
			}

			case R.id.btn_whole_player:
			{
				// From the split view a tap switches to full screen. In full screen a tap only
				// shows or hides the overlay, and the return skips toggleLayout, so the layout
				// stays as it is.
				if (!fullscreen) {
					fullscreen = true;
				} else {
					if (controlLayout.getVisibility() == View.GONE) {
						showControls();
					} else {
						controlLayout.setVisibility(View.GONE);
					}
					return;
				}
				toggleLayout();
				break;
			}

			case R.id.btn_back:
				// Releases the player and then saves the position. Saving needs currentChannel,
				// which is null until something has played.
				releasePlayer();
				if (currentChannel != null) {
					saveLastPosition();
				}
				finish();
				break;

			case R.id.btn_hide_cate:
			{

				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

				// A second tap while the dialog is showing passes the existing fragment to
				// FragmentHelper.removeExisting and returns without showing a new one.
				Fragment previousFragment = fragmentManager.findFragmentByTag("fragment_hide_category");
				if (previousFragment != null) {
					FragmentHelper.removeExisting(fragmentTransaction, previousFragment);
					return;
				}

				HiddenCategoriesFragment fragment = HiddenCategoriesFragment.newInstance(this, 0);
				// Selections in the dialog come back through GroupSelectCallback, the same
				// callback type the category list uses.
				fragment.callback = new GroupSelectCallback(this);
				fragment
						.show(fragmentManager, "fragment_hide_category");
				break;
			}

			case R.id.btn_remove_history:
			{
				// Each recent channel is cleared by name with its own updateRecent call. The toast
				// follows the loop without waiting on the callbacks.
				if (ChannelRepository.getInstance().getRecentChannels().size() > 0) {
					for (String channelName : ChannelRepository.getInstance()
							.getRecentChannels()) {
						ChannelRepository.getInstance().updateRecent(channelName,
								false,
								new CallbackAdapter(
										this,
										8));
					}
					Toast.makeText(this,
							words.getRecent_channels_removed(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this,
							words.getNo_recently_channels(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus counts: it cancels the stored hide step and starts a new one.
		if (hasFocus) {
			handler.removeCallbacks(hideControlsRunnable);
			scheduleHideControls();
		}
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		// Handles key-down only. Cases that fully handle a key return true; every other path
		// reaches super, so normal focus navigation still happens.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:
					// Back unwinds one level per press: first the control overlay, then full
					// screen, and only then saves the position and leaves.
					if (controlLayout.getVisibility() == View.VISIBLE) {
						controlLayout.setVisibility(View.GONE);
						controlMode = 2;
						return true;
					}
					if (fullscreen) {
						fullscreen = false;
						toggleLayout();
						return true;
					}
					releasePlayer();
					if (currentChannel != null) {
						saveLastPosition();
					}
					finish();
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					// Center in full screen with the overlay hidden returns to the split view.
					// With the overlay up, the key falls through so the focused control gets the
					// press.
					if (fullscreen && controlLayout.getVisibility() == View.GONE) {
						fullscreen = false;
						toggleLayout();
						return true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					// In full screen, up flips between the buttons row and the pagination row.
					if (fullscreen) {
						switchControlPanel();
						return true;
					}
					// In the lists, up from the first row moves focus into the search field above
					// that list. Up from the catch-up or favorite button is consumed, so focus
					// cannot leave them upward.
					if (categoryGrid.hasFocus()
							&& categoryFocusIndex == 0) {
						setSearchFocusable(true);
						categorySearchEdit.requestFocus();
						return true;
					}
					if (channelGrid.hasFocus()
							&& channelFocusIndex == 0) {
						setSearchFocusable(true);
						searchEdit.requestFocus();
						return true;
					}
					if (catchUpButton.hasFocus()
							|| favoriteButton.hasFocus())
						return true;
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					// Down in full screen first shows the overlay; later presses flip its row.
					if (fullscreen) {
						if (controlLayout.getVisibility() == View.GONE) {
							showControls();
							return true;
						}
						switchControlPanel();
						return true;
					}
					// Down from a search field makes the fields unfocusable again and returns
					// focus to the list below it.
					if (searchEdit.hasFocus()) {
						setSearchFocusable(false);
						channelGrid.requestFocus();
						return true;
					}
					if (categorySearchEdit.hasFocus()) {
						setSearchFocusable(false);
						categoryGrid.requestFocus();
						return true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					// Left in full screen shows the overlay if it is hidden. On the buttons row
					// (mode 1) the key falls through for focus movement; otherwise it zaps to the
					// previous channel. Right below mirrors this with the next channel.
					if (fullscreen) {
						if (controlLayout.getVisibility() == View.GONE)
							showControls();
						if (controlMode == 1)
							break;
						playPreviousChannel();
						return true;
					}
					// Left from the catch-up button returns to the channel list; left from the
					// category list moves into the category search field.
					if (catchUpButton.hasFocus()) {
						setCatchUpFocusable(false);
						channelGrid.requestFocus();
						return true;
					}
					if (categoryGrid.hasFocus()) {
						setSearchFocusable(true);
						categorySearchEdit.requestFocus();
						return true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (fullscreen) {
						if (controlLayout.getVisibility() == View.GONE)
							showControls();
						if (controlMode == 1)
							break;
						playNextChannel();
						return true;
					} else if (channelGrid.hasFocus()) {
						setCatchUpFocusable(true);
						catchUpButton.requestFocus();
						return true;
					}
					break;
				// Channel keys zap only in full screen and are not consumed.
				case KeyEvent.KEYCODE_CHANNEL_UP:
					if (fullscreen) {
						playNextChannel();
					}
					break;
				case KeyEvent.KEYCODE_CHANNEL_DOWN:
					if (fullscreen) {
						playPreviousChannel();
					}
					break;
				// typed digits build up a channel number
				case KeyEvent.KEYCODE_0:
					// Digits are appended to numberBuffer and then looked up. A zero is ignored
					// while the buffer is empty, so no number starts with 0, but the number view
					// is still shown. Example: pressing 1 and then 2 gives the buffer "12" and
					// numberInput 12.
					if (numberText.getVisibility() == View.GONE)
						numberText.setVisibility(View.VISIBLE);
					if (!numberBuffer.isEmpty()) {
						numberBuffer += "0";
						numberInput = Integer.parseInt(numberBuffer);
						jumpToNumberChannel();
					}
					break;
				case KeyEvent.KEYCODE_1:
					if (numberText.getVisibility() == View.GONE)
						numberText.setVisibility(View.VISIBLE);
					numberBuffer += "1";
					numberInput = Integer.parseInt(numberBuffer);
					jumpToNumberChannel();
					break;
				case KeyEvent.KEYCODE_2:
					if (numberText.getVisibility() == View.GONE)
						numberText.setVisibility(View.VISIBLE);
					numberBuffer += "2";
					numberInput = Integer.parseInt(numberBuffer);
					jumpToNumberChannel();
					break;
				case KeyEvent.KEYCODE_3:
					if (numberText.getVisibility() == View.GONE)
						numberText.setVisibility(View.VISIBLE);
					numberBuffer += "3";
					numberInput = Integer.parseInt(numberBuffer);
					jumpToNumberChannel();
					break;
				case KeyEvent.KEYCODE_4:
					if (numberText.getVisibility() == View.GONE)
						numberText.setVisibility(View.VISIBLE);
					numberBuffer += "4";
					numberInput = Integer.parseInt(numberBuffer);
					jumpToNumberChannel();
					break;
				case KeyEvent.KEYCODE_5:
					if (numberText.getVisibility() == View.GONE)
						numberText.setVisibility(View.VISIBLE);
					numberBuffer += "5";
					numberInput = Integer.parseInt(numberBuffer);
					jumpToNumberChannel();
					break;
				case KeyEvent.KEYCODE_6:
					if (numberText.getVisibility() == View.GONE)
						numberText.setVisibility(View.VISIBLE);
					numberBuffer += "6";
					numberInput = Integer.parseInt(numberBuffer);
					jumpToNumberChannel();
					break;
				case KeyEvent.KEYCODE_7:
					if (numberText.getVisibility() == View.GONE)
						numberText.setVisibility(View.VISIBLE);
					numberBuffer += "7";
					numberInput = Integer.parseInt(numberBuffer);
					jumpToNumberChannel();
					break;
				case KeyEvent.KEYCODE_8:
					if (numberText.getVisibility() == View.GONE)
						numberText.setVisibility(View.VISIBLE);
					numberBuffer += "8";
					numberInput = Integer.parseInt(numberBuffer);
					jumpToNumberChannel();
					break;
				case KeyEvent.KEYCODE_9:
					if (numberText.getVisibility() == View.GONE)
						numberText.setVisibility(View.VISIBLE);
					numberBuffer += "9";
					numberInput = Integer.parseInt(numberBuffer);
					jumpToNumberChannel();
					break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Checks the typed number against the count of all stored channels, not just the current
	 * category. Example: with 500 channels, typing 5, 0, 0 gives 500, which is above 499, so the
	 * buffer, number and view are cleared and the pending step is removed. This reset after every
	 * digit also keeps numberBuffer short enough for Integer.parseInt.
	 */
	public final void jumpToNumberChannel() {
		if(numberInput > ChannelRepository.getInstance().realm.where(EPGChannel.class).findAll().size() - 1) {
			numberText.setText("");
			numberBuffer = "";
			numberInput = 0;
			handler.removeCallbacks(numberInputRunnable);
			return;
		}

		// Otherwise the number is shown, the previous number step is removed, numberInputDelay is
		// set to 2, and a new ChannelNumberRunnable is created and run.
		numberText.setText(numberBuffer);
		handler.removeCallbacks(numberInputRunnable);
		numberInputDelay = 2;
		numberInputRunnable = new androidx.activity.ChannelNumberRunnable(this, 9);
		numberInputRunnable.run();

	}

	/**
	 * Sets epgLoadDelay to 1, then creates and runs an EpgLoadRunnable for the given stream id.
	 * Every caller removes the previous one from the handler first, and the new one is kept in
	 * epgLoader for the next removal.
	 */
	public final void scheduleEpgLoad(String streamId) {
		epgLoadDelay = 1;
		epgLoader = new k2.EpgLoadRunnable(this, streamId, 4);
		epgLoader.run();
	}

	/**
	 * Maps controlMode through ControlModeHelper.ordinal. Ordinal 0 moves to the pagination row
	 * (mode 2), ordinal 1 moves to the buttons row (mode 1), and any other ordinal leaves
	 * everything as it is. The hidden row becomes INVISIBLE rather than GONE, so it keeps its
	 * space.
	 */
	public final void switchControlPanel() {
		int ordinal = ControlModeHelper.ordinal(controlMode);
		if (ordinal == 0) {
			controlMode = 2;
			buttonsLayout.setVisibility(View.INVISIBLE);
			paginationLayout.setVisibility(View.VISIBLE);
		} else if (ordinal == 1) {
			controlMode = 1;
			paginationLayout.setVisibility(View.INVISIBLE);
			buttonsLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Keeps the categories whose name contains the lower-cased query, ignoring case. Names that
	 * are null are skipped, and an empty query keeps every category. Example: the query "new"
	 * keeps "News" and "Newsroom".
	 */
	public final void filterCategories() {
		ArrayList<CategoryModel> filteredCategories = new ArrayList<>();

		String query = categorySearchEdit.getText() != null ? categorySearchEdit.getText().toString().toLowerCase() : "";

		for (CategoryModel category : TivimateApp.liveCategories) {
			if (category.getName() != null && category.getName().toLowerCase().contains(query)) {
				filteredCategories.add(category);
			}
		}
		categories = filteredCategories;
		categoryAdapter.categories = filteredCategories;
		// The adapter gets the same list with no highlight, and categoryIndex becomes -1 until a
		// category is picked, while focus and grid selection go to row 0.
		categoryAdapter.selectedIndex = -1;
		categoryAdapter.notifyDataSetChanged();
		categoryIndex = -1;
		categoryFocusIndex = 0;
		categoryGrid.setSelectedPosition(0);
	}

	/**
	 * Whether playing channel must wait for the parental PIN: it is of a hidden category, and the
	 * selected category is "all_id" or a category search left none selected (-1). Clicks, zaps and
	 * typed numbers all ask this.
	 */
	public final boolean needsChannelPin(EPGChannel channel) {
		return (categoryIndex < 0 || categories.get(categoryIndex).getId().equalsIgnoreCase("all_id"))
				&& isHiddenCategory(channel.getCategory_id(), channel.getCategory_name());
	}

	/**
	 * For M3U playlists, hiding goes by category name, matched in any case against the listed
	 * lower-case words, so a name in capitals matches too. Otherwise it goes by category id in
	 * the synced hidden set.
	 */
	public final boolean isHiddenCategory(String categoryId, String categoryName) {

		// categoryName must be non-null for M3U playlists, because toLowerCase is called on it.
		// Other accounts read the id set that onCreate refreshes through
		// HiddenCategories.updateLive.
		if (prefs.isM3u()) {
			categoryName = categoryName.toLowerCase(Locale.ROOT);
			return categoryName.contains("adult") || categoryName.contains("xxx") || categoryName.contains("porn");
		} else
			return HiddenCategories.ids.contains(categoryId);
	}

	/**
	 * Changes focusability only when AppUtils.isTv(this) holds; otherwise this does nothing.
	 */
	public final void setSearchFocusable(boolean focusable) {
		if (com.google.gson.internal.AppUtils.isTv(this)) {
			categorySearchEdit.setFocusable(focusable);
			searchEdit.setFocusable(focusable);
			backButton.setFocusable(focusable);
			hideCategoryButton.setFocusable(focusable);
			removeHistoryButton.setFocusable(focusable);
		}
	}

	/**
	 * Follows the same TV-only rule as setSearchFocusable, for the two buttons that D-pad right
	 * reaches from the channel list.
	 */
	public final void setCatchUpFocusable(boolean focusable) {
		if (com.google.gson.internal.AppUtils.isTv(this)) {
			catchUpButton.setFocusable(focusable);
			favoriteButton.setFocusable(focusable);
		}
	}

	/**
	 * Shows the PIN dialog and, once the PIN matches, finishes the work the caller stopped before.
	 * type 0 sets channelIndex to index and plays. Type 1 repeats the remaining zap steps of
	 * playNextChannel and playPreviousChannel. Type 2 plays and loads the catch-up EPG directly.
	 * Type 3 plays channels.get(channelIndex), ignoring the passed channel, and repeats onCreate's
	 * start-up steps. Any other type does nothing.
	 */
	public final void checkChannelLock(EPGChannel channel, int index, int type) {
        FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment previousFragment = fragmentManager
                .findFragmentByTag("fragment_channel_lock");
        // If a lock dialog is already showing, this call only removes it and returns without
        // asking for a PIN.
        if (previousFragment != null) {
            FragmentHelper.removeExisting(fragmentTransaction, previousFragment);
            return;
        }

		// The stored parent password goes to the dialog, which reports back through the three
		// listener methods below.
		LockFragment fragment = LockFragment.newInstance(prefs.getParentPassword());
		fragment.listener = new LockFragment.LockListener() {
			@Override
			public final void onPinCorrect() {
				switch (type) {
					case 0:
						channelIndex = index;
						playChannel(channel);
						break;
					case 1:
						playChannel(channel);
						if (!prefs.isM3u()) {
							handler.removeCallbacks(epgLoader);
							// streamId was just set by playChannel, so the EPG step is for the
							// channel that was unlocked.
							scheduleEpgLoad(streamId);
						} else {
							updateEpg(null);
						}
						updateChannelInfo(channelIndex);
						if (controlLayout.getVisibility() == View.GONE) {
							controlLayout.setVisibility(View.VISIBLE);
						}
						handler.removeCallbacks(hideControlsRunnable);
						scheduleHideControls();
						nameText.setText(channelName);
						channelGrid.setSelectedPosition(channelIndex);
						break;
					case 2:
						// Unlike type 1, this shows the overlay only in full screen, and it loads
						// the catch-up EPG directly instead of starting the EPG step.
						playChannel(channel);
						channelGrid.setSelectedPosition(channelIndex);
						handler.removeCallbacks(epgLoader);
						loadCatchUpEpg(streamId);
						updateChannelInfo(channelIndex);
						if (controlLayout.getVisibility() == View.GONE) {
							if (fullscreen) {
								controlLayout.setVisibility(View.VISIBLE);
							}
						}
						handler.removeCallbacks(hideControlsRunnable);
						scheduleHideControls();
						break;
					case 3:
						// Takes the channel from channelIndex, as onCreate does, and then focuses
						// and scrolls the list to it.
						playChannel(channels.get(channelIndex));
						streamId = channels.get(channelIndex)
								.getStream_id();
						if (!prefs.isM3u()) {
							handler.removeCallbacks(epgLoader);
							scheduleEpgLoad(streamId);
						} else
							updateEpg(null);
						nameText.setText(channelName);
						updateChannelInfo(channelIndex);
						channelGrid.requestFocus();
						channelGrid.setSelectedPosition(channelIndex);
						channelGrid.scrollToPosition(channelIndex);
						break;
				}
			}

			@Override
			public final void onPinEmpty() {
				Toast.makeText(LiveActivity.this,
						words.getPut_pin_code(),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public final void onPinIncorrect() {
				Toast.makeText(LiveActivity.this,
						words.getPin_incorrect(),
						Toast.LENGTH_SHORT).show();
			}
		};

		fragment.show(fragmentManager, "fragment_channel_lock");
    }

	/**
	 * The opening row depends on AppUtils.isTv. When it holds, the controls open on the pagination
	 * row with no focus request. Otherwise they open on the buttons row with focus on play.
	 */
	public final void showControls() {
		if (com.google.gson.internal.AppUtils.isTv(this)) {
			buttonsLayout.setVisibility(View.INVISIBLE);
			paginationLayout.setVisibility(View.VISIBLE);
			controlMode = 2;
		} else {
			buttonsLayout.setVisibility(View.VISIBLE);
			paginationLayout.setVisibility(View.INVISIBLE);
			playButton.requestFocus();
			controlMode = 1;
		}
		controlLayout.setVisibility(View.VISIBLE);
		handler.removeCallbacks(hideControlsRunnable);
		scheduleHideControls();
	}

	/**
	 * Sets hideDelay to 10, then creates and runs a PlayerDelayedStep and keeps it in
	 * hideControlsRunnable. Every caller removes the previous step from the handler first.
	 */
	public final void scheduleHideControls() {
		hideDelay = 10;
		hideControlsRunnable = new PlayerDelayedStep(this, 10);
		hideControlsRunnable.run();
	}

	/**
	 * Shows the group name, then "number name" for channels.get(index), then the channel logo;
	 * index must be a valid position in channels. Example: channel 7 named "News" reads "7 News".
	 */
	public final void updateChannelInfo(int index) {
		groupText.setText(groupName);
		channelNameText.setText(channels.get(index).getNum() + " " + channels.get(index).getName());
		String streamIcon = channels.get(index).getStream_icon();
		((RequestBuilder) (streamIcon != null && !streamIcon.isEmpty()
				? Glide.with(this).load(streamIcon)
				: Glide.with(this).load(R.drawable.home_logo))
				.placeholder(R.drawable.home_logo)).into(channelImage);
	}

	/**
	 * Skips a null channel and, when a category is selected, any category found in the synced
	 * hidden id set.
	 */
	public final void toggleFavorite(EPGChannel channel, int index) {
		if (channel == null) return;

		if (categoryIndex >= 0 && HiddenCategories.ids
				.contains(categories.get(categoryIndex).getId()))
			return;

		// stores the inverted favorite flag asynchronously
		ChannelRepository repository = ChannelRepository.getInstance();
		String name = channel.getName();
		boolean favorite = !channel.is_favorite();
		FavoriteSavedCallback callback = new FavoriteSavedCallback(this, index, 1);
		repository.realm.executeTransactionAsync(new FavoriteTransaction(name, favorite, 0),
				new TransactionCallback(callback, 0));
	}

	/**
	 * Requests the short EPG for the stream with the account credentials through Retrofit, which
	 * runs the callbacks on the main thread, so they can update views. A missing body, missing or
	 * empty listings, a network failure or any exception while building or enqueueing the call all
	 * clear the EPG.
	 */
	public final void loadCatchUpEpg(String streamId) {
        try {
            ApiClient.create(prefs.getServerUrl())
                    .getShortEpg(prefs.getUsername(), prefs.getPassword(), streamId)
                    .enqueue(new Callback<CatchUpEpgResponse>() {
						@Override
						public final void onResponse(Call<CatchUpEpgResponse> call,
								Response<CatchUpEpgResponse> response) {
							if (response.body() != null
									&& response.body().getEpg_listings() != null
									&& response.body().getEpg_listings().size() > 0) {
								updateEpg(response.body().getEpg_listings());
								// Only a non-empty list is kept in catchUpList; otherwise an
								// earlier list stays there.
								catchUpList = response.body().getEpg_listings();
							} else updateEpg(null);
						}

						@Override
						public final void onFailure(Call<CatchUpEpgResponse> call,
								Throwable t) {
							updateEpg(null);
						}
					});
        } catch (Exception e) {
            updateEpg(null);
        }
    }

	public final void updateEpg(List<CatchUpEpg> list) {
		// Null and empty input both give the adapter a new empty list and pass an empty list on,
		// so showEpgInfo takes its no-information branch. A non-empty list is shared with the
		// adapter as it is.
		if (list == null || list.size() == 0) {
			epgAdapter.epgList = new ArrayList<>();
			epgAdapter.notifyDataSetChanged();
			list = new ArrayList<>();
		} else {
			epgAdapter.epgList = list;
			epgAdapter.notifyDataSetChanged();
		}
		showEpgInfo(list);
	}

	/**
	 * Entry 0 fills the current programme, its start time and the progress bar; entry 1, if
	 * present, fills the next programme. Each start time is parsed, shifted by the app-wide time
	 * offset in milliseconds, and formatted with the device's time pattern. Example: a start of
	 * 20:00 with an offset of 3600000 ms shows 21:00 in a 24-hour pattern.
	 */
	public final void showEpgInfo(List<CatchUpEpg> list) {
		String title, nextStartText = "";
		if (list != null && list.size() > 0) {
			currentProgramText.setText(DeviceUtils.decodeText(list.get(0).getTitle()));
			long startTime = DeviceUtils.parseDate(list.get(0).getStart())
					.getTime()
					+ TivimateApp.timeOffset;
			currentTimeText.setText(new SimpleDateFormat(com.google.gson.internal.AppUtils.getTimePattern(this),
					Locale.getDefault()).format(new Date(startTime)));
			progressSeekBar.setProgress(list.get(0).getProgress());
			if (list.size() > 1) {
				title = DeviceUtils.decodeText(list.get(1).getTitle());
				nextProgramText.setText(title);
				startTime = DeviceUtils.parseDate(list.get(1).getStart())
						.getTime()
						+ TivimateApp.timeOffset;
				nextStartText = new SimpleDateFormat(
						com.google.gson.internal.AppUtils.getTimePattern(this),
						Locale.getDefault()).format(new Date(startTime));
				nextTimeText.setText(nextStartText);

			} else {
				// With only one entry, there is no next time and the next programme shows the
				// no-information text.
				nextTimeText.setText("");
				nextProgramText.setText(words.getNo_information());
			}
		} else {
			// With no entries, the current time slot shows the no-information text and the bar
			// resets to 0.
			currentTimeText.setText(words.getNo_information());
			currentProgramText.setText("");
			nextTimeText.setText("");
			progressSeekBar.setProgress(0);
			nextProgramText.setText(words.getNo_information());
		}
	}

	/**
	 * Records the channel and index as the last ones played, makes the channel currentChannel, and
	 * updates streamId, the name and the favorite label. It then builds the URL and restarts
	 * playback.
	 */
	public final void playChannel(EPGChannel channel) {
		if (channel == null) return;

        // A -1 left by a category search is not saved, so the previously stored category stays.
        if (categoryIndex >= 0) prefs.setLastCategory(categoryIndex);
        prefs.setLastChannel(channelIndex);
		currentChannel = channel;
		streamId = currentChannel.getStream_id();
		this.channelName = currentChannel.getName();
		updateFavoriteButton(currentChannel.is_favorite());

		// M3U channels play their own URL. Otherwise the URL is
		// server/live/username/password/streamId.format; for example, stream 123 with format ts
		// ends in /123.ts.
		streamUrl = prefs.isM3u() ? currentChannel
				.getUrl() : prefs.getServerUrl()
				+ "/live/"
				+ prefs.getUsername()
				+ "/"
				+ prefs.getPassword()
				+ "/"
				+ streamId + "." + prefs.getStreamFormat();

		String categoryId = categoryIndex >= 0 ? categories.get(categoryIndex)
				.getId() : "";

        // A channel goes into the recent list only when neither the selected category, by id, nor
        // the channel's own category is hidden. With no category selected, the id is empty.
        if (!HiddenCategories.ids
                .contains(categoryId)
                && !isHiddenCategory(currentChannel.getCategory_id(),
				currentChannel.getCategory_name())) {
            ChannelRepository.getInstance()
                    .updateRecent(currentChannel.getName(), true, new ChannelSelectCallback(this));

        }

		// Redraws only the category row at position 1.
		categoryAdapter.notifyItemChanged(1);
		// The old player is released before playUrl builds the new one.
		releasePlayer();
		playUrl(streamUrl);
	}

	public final void playNextChannel() {
		// Shows the loading indicator, which the READY state hides, then moves to the next channel
		// and wraps from the last one to 0: with 5 channels, index 4 goes to 0.
		progressBar.setVisibility(View.VISIBLE);

		if (channelIndex < channels.size() - 1) {
			channelIndex++;

		} else
			channelIndex = 0;

		// A channel that needs the PIN is left unplayed, and lock type 1 runs the rest of this
		// method once the PIN is correct.
		if (needsChannelPin(channels.get(channelIndex))) {
			checkChannelLock(channels.get(channelIndex), channelIndex,
					1);
			return;
		}

		playChannel(channels.get(channelIndex));
		// streamId was just set by playChannel, so the EPG step is for the new channel.
		if (!prefs.isM3u()) {
			handler.removeCallbacks(epgLoader);
			scheduleEpgLoad(streamId);
		} else {
			updateEpg(null);
		}
		updateChannelInfo(channelIndex);
		// The overlay is shown if it is hidden, and its hide step is restarted.
		if (controlLayout.getVisibility() == View.GONE) {
			controlLayout.setVisibility(View.VISIBLE);
		}
		handler.removeCallbacks(hideControlsRunnable);
		scheduleHideControls();
		nameText.setText(channelName);
		channelGrid.setSelectedPosition(channelIndex);
	}

	public final void playPreviousChannel() {
		progressBar.setVisibility(View.VISIBLE);

		// Steps back with wraparound: with 5 channels, index 0 or -1 becomes 4, and index 3
		// becomes 2.
		channelIndex = (channelIndex <= 0 ? channels.size() : channelIndex) - 1;

		if (needsChannelPin(channels.get(channelIndex))) {
			checkChannelLock(channels.get(channelIndex), channelIndex,
					1);
			return;
		}

		playChannel(channels.get(channelIndex));
		if (!prefs.isM3u()) {
			handler.removeCallbacks(epgLoader);
			scheduleEpgLoad(streamId);
		} else {
			updateEpg(null);
		}
		updateChannelInfo(channelIndex);
		nameText.setText(channelName);
		if (controlLayout.getVisibility() == View.GONE) {
			controlLayout.setVisibility(View.VISIBLE);
		}
		handler.removeCallbacks(hideControlsRunnable);
		scheduleHideControls();
		channelGrid.setSelectedPosition(channelIndex);
	}

	/**
	 * Builds a new player for every stream instead of reusing the old one.
	 */
	public final void playUrl(String url) {
		if (player != null) {
			player.release();
		}

		if (defaultImage.getVisibility() == View.VISIBLE)
			defaultImage.setVisibility(View.GONE);

		// The MIME type is inferred from the URL path: a path ending in .m3u8 maps to HLS. A type
		// ExoPlayer cannot infer gives null, which leaves the MIME type unset for the media source
		// factory to work out.
		String mimeType = Util
				.getAdaptiveMimeTypeForContentType(Util
						.inferContentType(Uri.parse(url)));

		MediaItem.Builder mediaBuilder = new MediaItem.Builder();
		mediaBuilder.setUri(Uri.parse(url));
		MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
		// Sets a fixed title, not the channel name.
		metadataBuilder.setTitle("title");
		mediaBuilder.setMediaMetadata(metadataBuilder.build());
		mediaBuilder.setMimeType(mimeType);
		MediaItem mediaItem = mediaBuilder.build();
		// The new track selector gets the stored parameters, so the subtitle setting carries over;
		// the subtitle and audio dialogs read this instance.
		mappingTrackSelector = new DefaultTrackSelector(this);
		mappingTrackSelector.setParameters(trackSelectorParams);

		ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(
				this);
        // DRM licence requests use their own HTTP data source factory with the same user agent,
        // while media loads use dataSourceFactory from onCreate.
        DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
        DataSource.Factory drmDataSourceFactory = PlayerUtils.buildHttpDataSourceFactory(this, prefs
                .getUserAgent());
        drmSessionManagerProvider.setDrmHttpDataSourceFactory(drmDataSourceFactory);

		DefaultMediaSourceFactory mediaSourceFactory = new
				DefaultMediaSourceFactory(
				this);
		mediaSourceFactory
				.setDataSourceFactory(dataSourceFactory);
		mediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider);

		playerBuilder.setMediaSourceFactory(mediaSourceFactory);
		playerBuilder.setTrackSelector(mappingTrackSelector);
        playerBuilder.setRenderersFactory(PlayerUtils.buildRenderersFactory(this, true));
        ExoPlayer newPlayer = playerBuilder.build();
		this.player = newPlayer;
		// The same parameters are also set on the player.
		newPlayer.setTrackSelectionParameters(trackSelectorParams);

		// Of this listener's callbacks, only onVideoSizeChanged does anything: it shows the
		// resolution as width x height, for example 1920x1080.
		LivePlayerListener livePlayerListener = new LivePlayerListener() {
			@Override
			public final void A0() {
			}

			@Override
			public final void B0(AnalyticsListener.EventTime eventTime, int value) {
			}

			@Override
			public final void C() {
			}

			@Override
			public final void C0() {
			}

			@Override
			public final void D(AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
			}

			@Override
			public final void D0(AnalyticsListener.EventTime eventTime, String decoderName) {
			}

			@Override
			public final void E(AnalyticsListener.EventTime eventTime, Format format) {
			}

			@Override
			public final void E0(AnalyticsListener.EventTime eventTime, int width, int height) {
			}

			@Override
			public final void F(AnalyticsListener.EventTime eventTime, int value) {
			}

			@Override
			public final void F0(AnalyticsListener.EventTime eventTime, boolean enabled) {
			}

			@Override
			public final void G() {
			}

			@Override
			public final void G0(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
			}

			@Override
			public final void H(AnalyticsListener.EventTime eventTime, AudioAttributes audioAttributes) {
			}

			@Override
			public final void H0() {
			}

			@Override
			public final void I(AnalyticsListener.EventTime eventTime, PlaybackException error) {
			}

			@Override
			public final void I0(AnalyticsListener.EventTime eventTime) {
			}

			@Override
			public final void J() {
			}

			@Override
			public final void J0(AnalyticsListener.EventTime eventTime, int value) {
			}

			@Override
			public final void K(AnalyticsListener.EventTime eventTime, int value) {
			}

			@Override
			public final void K0(AnalyticsListener.EventTime eventTime, Metadata metadata) {
			}

			@Override
			public final void L() {
			}

			@Override
			public final void L0() {
			}

			@Override
			public final void M(AnalyticsListener.EventTime eventTime, int count, long elapsedMs) {
			}

			@Override
			public final void M0() {
			}

			@Override
			public final void N(Player player, AnalyticsListener.Events events) {
			}

			@Override
			public final void N0() {
			}

			@Override
			public final void O(AnalyticsListener.EventTime eventTime, String decoderName) {
			}

			@Override
			public final void O0() {
			}

			@Override
			public final void P() {
			}

			@Override
			public final void P0() {
			}

			@Override
			public final void Q(AnalyticsListener.EventTime eventTime, int state) {
			}

			@Override
			public final void Q0(AnalyticsListener.EventTime eventTime) {
			}

			@Override
			public final void R() {
			}

			@Override
			public final void R0(AnalyticsListener.EventTime eventTime) {
			}

			@Override
			public final void S() {
			}

			@Override
			public final void S0(AnalyticsListener.EventTime eventTime, PlaybackParameters parameters) {
			}

			@Override
			public final void T(AnalyticsListener.EventTime eventTime, boolean isLoading) {
			}

			@Override
			public final void U(AnalyticsListener.EventTime eventTime, String decoderName) {
			}

			@Override
			public final void V() {
			}

			@Override
			public final void W(AnalyticsListener.EventTime eventTime, boolean enabled) {
			}

			@Override
			public final void X(AnalyticsListener.EventTime eventTime, int value, long firstMs, long secondMs) {
			}

			@Override
			public final void Y() {
			}

			@Override
			public final void Z(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int state) {
			}

			@Override
			public final void a() {
			}

			@Override
			public final void a0(AnalyticsListener.EventTime eventTime, DecoderCounters counters) {
			}

			@Override
			public final void b0(AnalyticsListener.EventTime eventTime, int state) {
			}

			@Override
			public final void c0(AnalyticsListener.EventTime eventTime) {
			}

			@Override
			public final void d() {
			}

			@Override
			public final void d0(AnalyticsListener.EventTime eventTime) {
			}

			@Override
			public final void e0(AnalyticsListener.EventTime eventTime, Tracks tracks) {
			}

			@Override
			public final void f0() {
			}

			@Override
			public final void g0() {
			}

			@Override
			public final void h0() {
			}

			@Override
			public final void i() {
			}

			@Override
			public final void i0(AnalyticsListener.EventTime eventTime) {
			}

			@Override
			public final void j0() {
			}

			@Override
			public final void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {
				resolutionText.setText(videoSize.width + "x" + videoSize.height);
			}

			@Override
			public final void l0(AnalyticsListener.EventTime eventTime, String decoderName) {
			}

			@Override
			public final void m() {
			}

			@Override
			public final void m0(AnalyticsListener.EventTime eventTime) {
			}

			@Override
			public final void n0() {
			}

			@Override
			public final void o0() {
			}

			@Override
			public final void p0(AnalyticsListener.EventTime eventTime, int reason) {
			}

			@Override
			public final void q0() {
			}

			@Override
			public final void r0(AnalyticsListener.EventTime eventTime, Exception error) {
			}

			@Override
			public final void s0(AnalyticsListener.EventTime eventTime, Object output) {
			}

			@Override
			public final void t0(AnalyticsListener.EventTime eventTime, Format format) {
			}

			@Override
			public final void u0(AnalyticsListener.EventTime eventTime, MediaLoadData loadEventInfo, IOException error) {
			}

			@Override
			public final void v0(AnalyticsListener.EventTime eventTime, MediaLoadData loadEventInfo) {
			}

			@Override
			public final void w() {
			}

			@Override
			public final void w0() {
			}

			@Override
			public final void x0() {
			}

			@Override
			public final void y0(AnalyticsListener.EventTime eventTime, boolean skipped) {
			}

			@Override
			public final void z0() {
			}
		};

		newPlayer.addAnalyticsListener(livePlayerListener);

		// Errors and state changes go to PlaybackListener, which retries or restarts the stream.
		PlaybackListener playbackListener = new PlaybackListener();
		newPlayer.addListener(playbackListener);

		// EventLogger writes the player's events to logcat.
		EventLogger eventLogger = new EventLogger();
		newPlayer.addAnalyticsListener(eventLogger);

		AudioAttributes
				audioAttributes = AudioAttributes.DEFAULT;
		// Passing true lets the player manage audio focus with the default attributes.
		newPlayer.setAudioAttributes(audioAttributes, true);

		newPlayer.setPlayWhenReady(true);

		// The view gets the player before the item is set and prepared, and playback starts as
		// soon as the stream is ready.
		playerView.setPlayer(newPlayer);
		newPlayer.setMediaItem(mediaItem);
		newPlayer.prepare();
		newPlayer.play();
	}

	/**
	 * Sets all four margins to zero when the view's layout params support margins, then requests
	 * layout so the change shows. Other views are left alone.
	 */
	public final void resetMargins(View view) {
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(0, 0, 0, 0);
			view.requestLayout();
		}
	}

	/**
	 * Applies the fullscreen flag to the views. Full screen hides the lists and header buttons and
	 * shows the overlay. The split view brings them back, hides the overlay, resets controlMode to
	 * 2, re-highlights channelIndex and focuses the channel list.
	 */
	public final void toggleLayout() {
		if (fullscreen) {
			catchUpButton.setVisibility(View.GONE);
			favoriteButton.setVisibility(View.GONE);
			channelGrid.setVisibility(View.GONE);
			categoryGrid.setVisibility(View.GONE);
			hideCategoryButton.setVisibility(View.GONE);
			removeHistoryButton.setVisibility(View.GONE);

			resetMargins(surfaceLayout);
			showControls();
		} else {
			resetMargins(surfaceLayout);

			catchUpButton.setVisibility(View.VISIBLE);
			favoriteButton.setVisibility(View.VISIBLE);
			hideCategoryButton.setVisibility(View.VISIBLE);
			removeHistoryButton.setVisibility(View.VISIBLE);
			handler.removeCallbacks(hideControlsRunnable);
			controlLayout.setVisibility(View.GONE);
			controlMode = 2;
			channelGrid.setVisibility(View.VISIBLE);
			categoryGrid.setVisibility(View.VISIBLE);
			channelAdapter.selectedPosition = channelIndex;
			channelAdapter.notifyDataSetChanged();
			channelGrid.requestFocus();
		}

		// Guidelines are moved on a ConstraintSet cloned from fullContainer, which keeps all the
		// other constraints.
		ConstraintSet constraintSet = new ConstraintSet();
		constraintSet.clone(fullContainer);

		if (fullscreen) {
			// Full screen moves the first vertical guideline to -0.23, past the left edge, and the
			// others to 0, 0 and 1. The split view puts them at 0.23, 0.5, 0.1 and 0.6 of the
			// container.
			constraintSet.setGuidelinePercent(R.id.vertical_line1, -(0.23f));
			constraintSet.setGuidelinePercent(R.id.vertical_line2, 0.0f);
			constraintSet.setGuidelinePercent(R.id.horizontal_line1, 0.0f);
			constraintSet.setGuidelinePercent(R.id.horizontal_line2, 1.0f);
		} else {
			constraintSet.setGuidelinePercent(R.id.vertical_line1, 0.23f);
			constraintSet.setGuidelinePercent(R.id.vertical_line2, 0.5f);
			constraintSet.setGuidelinePercent(R.id.horizontal_line1, 0.1f);
			constraintSet.setGuidelinePercent(R.id.horizontal_line2, 0.6f);
		}

		// applyTo writes the edited set back to the container; until then, the changes exist only
		// on the copy.
		constraintSet.applyTo(fullContainer);
	}

	/**
	 * Switches to the full-screen player (true) or to the split view with the lists (false). Used
	 * when the catch-up screen returns.
	 */
	public final void showChannelList(boolean fullscreen) {
		this.fullscreen = fullscreen;
		toggleLayout();
	}

	/**
	 * Clears the channel and category search fields, whose watchers then show the full lists
	 * again. The channel search goes first, while categoryIndex still points into the list it
	 * searched.
	 */
	public final void resetState() {
		if (searchEdit.length() > 0) searchEdit.setText("");
		if (categorySearchEdit.length() > 0) categorySearchEdit.setText("");
	}

	/**
	 * Labels the list-side button with the action the next press takes: remove for a favorite, add
	 * otherwise.
	 */
	public final void updateFavoriteButton(boolean isFavorite) {
		if (isFavorite) {
			favoriteButton.setText(words.getRemove_favorites());
		} else {
			favoriteButton.setText(words.getAdd_to_favorite());
		}
	}

	/**
	 * Returns at once when nothing is playing, so a second call does nothing. Otherwise it stops
	 * and releases the player, clears the field, and detaches the view so the view holds no
	 * released player.
	 */
	public final void releasePlayer() {
		if (player == null) return;

        player.stop();
		player.release();
		player = null;
		playerView.setPlayer(null);
	}

	/**
	 * Stores the playing channel's position in the unfiltered lists that onCreate rebuilds, rather
	 * than the positions on screen, which a search may have changed. currentChannel must be
	 * non-null, and both callers check it. A category or channel that is not found is stored as 0.
	 */
	public final void saveLastPosition() {
		int savedCategoryIndex = 0, savedChannelIndex = 0;
		// M3U playlists match the category by name and stop at the first match. Other accounts
		// match by id with no break, so the last matching position wins.
		if (prefs.isM3u()) {
			String categoryName = currentChannel
					.getCategory_name();
			for (int index = 0; index < categories
					.size(); index++) {
				if (categories.get(index).getName()
						.equalsIgnoreCase(categoryName)) {
					savedCategoryIndex = index;
					break;
				}
			}
		} else {
			String categoryId = currentChannel.getCategory_id();
			for (int index = 0; index < categories.size(); index++) {
				if (categories.get(index).getId()
						.equalsIgnoreCase(categoryId))
					savedCategoryIndex = index;
			}
		}
		// Rebuilds the category's channel list with an empty filter and the saved sort, the same
		// query onCreate runs. The channel is then found by name, ignoring case, taking the first
		// match.
		RealmResults<EPGChannel> categoryChannels = ChannelRepository.getInstance()
                .getChannels(categories.get(savedCategoryIndex), "",
                        prefs.isM3u(),
                        prefs.getChannelSort());
        for (int index = 0; index < categoryChannels.size(); index++) {
            if (currentChannel.getName().equalsIgnoreCase(categoryChannels.get(index).getName())) {
                savedChannelIndex = index;
                break;
            }
        }

        prefs.setLastCategory(savedCategoryIndex);
        prefs.setLastChannel(savedChannelIndex);
    }

	/**
	 * Receives the player's error and state events, and restarts the same streamUrl after errors
	 * and when the stream ends.
	 */
	public final class PlaybackListener implements PlayerCallbacks.Listener {

		@Override
		public final void onError(PlaybackException error) {
			// Playback fell behind the live window: restart without counting a retry
			if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
				releasePlayer();
			} else {
				// Example: the first four other errors in a row each retry, raising retryCount to
				// 1, 2, 3 and 4. A fifth error arrives with retryCount at 4, which is above 3, so
				// playback stops and the default image is shown.
				if (retryCount > 3) {
					releasePlayer();
					defaultImage.setVisibility(View.VISIBLE);
					return;
				}
				retryCount++;
				releasePlayer();
			}
			// playUrl builds a new player; the old one was already released and cleared, so it is
			// not released again.
			playUrl(streamUrl);
		}

		@Override
		public final void onStateChanged(int state) {
			// A live stream that ends is restarted from the same URL.
			if (state == Player.STATE_ENDED) {
				releasePlayer();
				playUrl(streamUrl);
			} else if (state == Player.STATE_READY) {
				// READY hides the loading indicator that channel zaps show, and resets the retry
				// count.
				progressBar.setVisibility(View.GONE);
				retryCount = 0;
			}
		}

		@Override
		public final void D(int playbackState) {
		}

		@Override
		public final void E(boolean shuffleModeEnabled, int reason) {
		}

		@Override
		public final void F(int repeatMode) {
		}

		@Override
		public final void G(AudioAttributes audioAttributes) {
		}

		@Override
		public final void H(Player.PositionInfo oldPosition, Player.PositionInfo
				newPosition, int reason) {
		}

		@Override
		public final void J(Tracks tracks) {
		}

		@Override
		public final void L(int value) {
		}

		@Override
		public final void N(boolean playWhenReady) {
		}

		@Override
		public final void O() {
		}

		@Override
		public final void Q(MediaMetadata mediaMetadata) {
		}

		@Override
		public final void T(PlaybackException error) {
		}

		@Override
		public final void U(Player.Commands commands) {
		}

		@Override
		public final void V(PlaybackParameters parameters) {
		}

		@Override
		public final void Y(boolean playWhenReady, int playbackState) {
		}

		@Override
		public final void b(boolean isLoading) {
		}

		@Override
		public final void d() {
		}

		@Override
		public final void g0(DeviceInfo deviceInfo) {
		}

		@Override
		public final void h(Metadata metadata) {
		}

		@Override
		public final void i() {
		}

		@Override
		public final void j0(boolean isPlaying) {
		}

		@Override
		public final void l0(int width, int height) {
		}

		@Override
		public final void m() {
		}

		@Override
		public final void m0(MediaItem mediaItem, int reason) {
		}

		@Override
		public final void n(List list) {
		}

		@Override
		public final void n0(TrackSelectionParameters parameters) {
		}

		@Override
		public final void o0(int volume, boolean muted) {
		}

		@Override
		public final void p0(Player.Events events) {
		}

		@Override
		public final void q0(boolean enabled) {
		}

		@Override
		public final void v(CueGroup cues) {
		}

		@Override
		public final void z(VideoSize videoSize) {
		}
	}
}
