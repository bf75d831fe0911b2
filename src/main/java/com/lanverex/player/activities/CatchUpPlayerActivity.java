/*
 * Plays one recorded programme at a time. onCreate reads the list and the chosen index from the
 * intent and calls playProgram, which builds the archive URL, starts a fresh player and shows the
 * overlay. One Handler drives two repeating tasks: the once-a-second progress update, which
 * startPlayer starts and releasePlayer stops, and the overlay's hide countdown, which every click,
 * focus change or key that shows the overlay restarts. PlayerListener moves on to the next
 * recorded programme when a stream ends, and retries a failed stream before handing over to the
 * error dialog. The player is released on BACK, on destroy, and on pause or stop depending on the
 * API level.
 */
package com.lanverex.player.activities;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.fire.tv.player.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanverex.player.models.CatchUpEpg;
import com.lanverex.player.models.WordModels;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.base.BaseActivity;
import app.data.AccountSettings;
import app.ui.ClickActionListener;
import app.ui.fragments.PlaybackErrorDialogFragment;
import app.ui.listeners.CatchUpPlayerNavigator;
import app.utils.DeviceUtils;
import app.utils.PlayerUtils;

/**
 * Plays recorded programmes of one channel from the portal's time-shift archive. The catch-up
 * lists start it with the extras "stream_id", "epg_model" (the programmes the list shows, as JSON)
 * and "position" (the chosen one); Previous and Next move through that list. The control overlay
 * hides itself ten seconds after the last use; after five playback errors in a row an Exit /
 * Play Next dialog is shown.
 */
public class CatchUpPlayerActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /** Seek step of the rewind / forward buttons and of LEFT / RIGHT with the overlay hidden. */
    public static final long SEEK_STEP_MS = 10000L;

    public AccountSettings settings;
    public WordModels words;
    public String streamId;
    /**
     * Parsed from the "epg_model" extra; playProgram expects an index inside this list.
     */
    public List<CatchUpEpg> programs;
    /**
     * Index of the programme playing; hasNextProgram and Previous / Next work from it.
     */
    public int currentIndex;
    /**
     * Kept so that a retry restarts the same stream.
     */
    public String programUrl;
    public StyledPlayerView playerView;
    /**
     * Null while no stream is loaded; the handlers that use it check for that.
     */
    public ExoPlayer player;
    /**
     * Built once in onCreate and given to every new player, so the subtitle choice holds across
     * programmes.
     */
    public TrackSelectionParameters trackSelectionParameters;
    public DataSource.Factory dataSourceFactory;
    public View overlayLayout;
    public ProgressBar progressBar;
    public TextView nameText, timeText, positionText, durationText;
    public SeekBar seekBar;
    public ImageButton previousButton, rewindButton, playButton, forwardButton, nextButton;
    /**
     * Created with the activity on the main thread, so both repeating tasks run on the UI thread.
     */
    public Handler handler = new Handler();
    /** The pending step of the overlay's hide countdown (see onOverlayShown). */
    public Runnable pendingRunnable;
    /**
     * Seconds left before the overlay hides; set back to 10 on each restart.
     */
    public int hideCountdown;
    /** Playback errors in a row since the stream last became ready. */
    public int retryCount;

    /** Shows the position, the length and the seek bar once a second while a player exists. */
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the player is released, a late tick ends the loop instead of rescheduling
            // itself.
            if (player == null) {
                return;
            }
            long position = player.getCurrentPosition();
            long duration = player.getDuration();
            positionText.setText(DeviceUtils.formatTime(position));
            durationText.setText(DeviceUtils.formatTime(duration));
            seekBar.setProgress(DeviceUtils.getProgressPercent(position, duration));
            // Reschedules itself every second until releasePlayer removes it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_up_player);
        DeviceUtils.setupWindow(this);
        settings = new AccountSettings(this);
        words = com.google.gson.internal.AppUtils.getWords(this);

        playerView = findViewById(R.id.player_view);
        overlayLayout = findViewById(R.id.ly_control);
        progressBar = findViewById(R.id.progress_bar);
        nameText = findViewById(R.id.txt_name);
        timeText = findViewById(R.id.txt_time);
        positionText = findViewById(R.id.txt_start_time);
        durationText = findViewById(R.id.txt_end_time);
        seekBar = findViewById(R.id.seekBar);
        previousButton = findViewById(R.id.image_previous);
        rewindButton = findViewById(R.id.image_rewind);
        playButton = findViewById(R.id.image_play);
        forwardButton = findViewById(R.id.image_forward);
        nextButton = findViewById(R.id.image_next);
        // All five buttons share the click and focus handlers, so any press or focus move restarts
        // the hide countdown.
        for (ImageButton button : new ImageButton[]{previousButton, rewindButton, playButton, forwardButton, nextButton}) {
            button.setOnClickListener(this);
            button.setOnFocusChangeListener(this);
        }
        // A tap on the picture shows or hides the overlay.
        findViewById(R.id.btn_whole_player).setOnClickListener(new ClickActionListener(this, 4));

        // Built once with the user agent from the settings and shared by every player this screen
        // creates.
        dataSourceFactory = PlayerUtils.buildDataSourceFactory(this, settings.getUserAgent());
        // Text tracks stay off unless subtitles are switched on in the settings.
        trackSelectionParameters = new TrackSelectionParameters.Builder(this)
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !settings.isSubtitleEnabled())
                .build();

        streamId = getIntent().getStringExtra("stream_id");
        // The list arrives as JSON text; the TypeToken tells Gson the element type of the list.
        programs = new Gson().fromJson(getIntent().getStringExtra("epg_model"),
                new TypeToken<List<CatchUpEpg>>() {
                }.getType());
        // Index 0 is used when the "position" extra is absent.
        playProgram(getIntent().getIntExtra("position", 0));
    }

    /** Plays the programme at index of programs and shows the overlay with its title and time. */
    public void playProgram(int index) {
        // Set first, because hasNextProgram and the click handlers read it.
        currentIndex = index;
        CatchUpEpg program = programs.get(index);
        nameText.setText(DeviceUtils.decodeText(program.getTitle()));
        // The listing stamps are in seconds and are multiplied by 1000 to get milliseconds.
        timeText.setText(DeviceUtils.formatTime(program.getStart_timestamp() * 1000L, this) + " ~ "
                + DeviceUtils.formatTime(program.getStop_timestamp() * 1000L, this));
        seekBar.setProgress(0);
        // A new programme starts with a clean error count, so retries of the previous one do not
        // count against it.
        retryCount = 0;
        programUrl = timeshiftUrl(program);
        startPlayer(programUrl);
        overlayLayout.setVisibility(View.VISIBLE);
        playButton.requestFocus();
        // The pending countdown step is removed before a new one starts, so only one countdown
        // runs.
        handler.removeCallbacks(pendingRunnable);
        onOverlayShown();
    }

    /**
     * The portal's archive address of a programme:
     * server/timeshift/user/password/length in minutes/start as yyyy-MM-dd:HH-mm/stream.ts. The
     * start is the listing's own "start" text (the portal's time), only written in the path form.
     */
    public String timeshiftUrl(CatchUpEpg program) {
        // Whole minutes, rounded down: stamps 1000 and 4630 give 3630 / 60 = 60.
        long minutes = (program.getStop_timestamp() - program.getStart_timestamp()) / 60;
        // Locale.US keeps the digits ASCII on every device.
        String start = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US)
                .format(DeviceUtils.parseDate(program.getStart()));
        return settings.getServerUrl() + "/timeshift/" + settings.getUsername() + "/" + settings.getPassword()
                + "/" + minutes + "/" + start + "/" + streamId + ".ts";
    }

    /**
     * Builds a new player for url the way LiveActivity.playUrl does (same factories, user agent
     * and track parameters) and starts it.
     */
    public void startPlayer(String url) {
        // The previous player is released first, which also stops its progress task, so only one
        // player and one progress loop exist at a time.
        releasePlayer();
        // The spinner stays until the new stream reaches READY.
        progressBar.setVisibility(View.VISIBLE);
        Uri uri = Uri.parse(url);
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(uri)
                .setMimeType(Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri)))
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(nameText.getText()).build())
                .build();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        trackSelector.setParameters(trackSelectionParameters);
        DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
        // DRM licence requests use an HTTP factory with the same user agent.
        drmSessionManagerProvider.setDrmHttpDataSourceFactory(
                PlayerUtils.buildHttpDataSourceFactory(this, settings.getUserAgent()));
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this)
                .setDataSourceFactory(dataSourceFactory)
                .setDrmSessionManagerProvider(drmSessionManagerProvider);
        player = new ExoPlayer.Builder(this)
                .setMediaSourceFactory(mediaSourceFactory)
                .setTrackSelector(trackSelector)
                .setRenderersFactory(PlayerUtils.buildRenderersFactory(this, true))
                .build();
        // The parameters are set on the player as well as on the selector.
        player.setTrackSelectionParameters(trackSelectionParameters);
        player.addListener(new PlayerListener());
        // true lets the player handle audio focus, pausing when another app takes it.
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        // Playback starts as soon as prepare has buffered enough.
        player.setPlayWhenReady(true);
        playerView.setPlayer(player);
        player.setMediaItem(mediaItem);
        player.prepare();
        // The button shows pause because playback is about to start.
        playButton.setImageResource(R.drawable.ic_pause);
        // The first progress tick comes one second after the start.
        handler.postDelayed(progressRunnable, 1000);
    }

    /** Whether a programme follows the current one in the list and is recorded (has_archive 1). */
    public boolean hasNextProgram() {
        // Only the next entry's has_archive is checked, so one programme without an archive ends
        // the chain even when later ones have one.
        return currentIndex < programs.size() - 1 && programs.get(currentIndex + 1).getHas_archive() == 1;
    }

    /** Stops and drops the player; does nothing when there is none. */
    public void releasePlayer() {
        if (player == null) {
            return;
        }
        // The progress task is removed before the player goes away.
        handler.removeCallbacks(progressRunnable);
        player.stop();
        player.release();
        player = null;
        // The view is detached last, so it no longer refers to the released player.
        playerView.setPlayer(null);
    }

    /**
     * Restarts the overlay's hide countdown: ten one-second steps, then the overlay is hidden.
     * Callers remove the pending step first, so only one countdown runs.
     */
    public void onOverlayShown() {
        // The countdown starts at 10 and run() is called at once, so the first step takes it to 9
        // immediately; the call that finds 0 hides the overlay, about ten seconds later.
        hideCountdown = 10;
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                if (hideCountdown < 1) {
                    overlayLayout.setVisibility(View.GONE);
                } else {
                    hideCountdown--;
                    // uptimeMillis + 1000 means one second from now, the same as postDelayed with
                    // 1000.
                    handler.postAtTime(pendingRunnable, SystemClock.uptimeMillis() + 1000);
                }
            }
        };
        pendingRunnable.run();
    }

    /** Shows the overlay with the focus on play and a fresh countdown. */
    public void showOverlay() {
        overlayLayout.setVisibility(View.VISIBLE);
        playButton.requestFocus();
        handler.removeCallbacks(pendingRunnable);
        onOverlayShown();
    }

    /** Moves the playback position by deltaMs, not before the start. */
    public void seekBy(long deltaMs) {
        if (player != null) {
            // Clamped at 0, so rewinding near the start goes to the start.
            player.seekTo(Math.max(0L, player.getCurrentPosition() + deltaMs));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.image_play) {
            if (player != null) {
                // Flips play and pause, then sets the icon from the player's new state.
                player.setPlayWhenReady(!player.getPlayWhenReady());
                playButton.setImageResource(player.getPlayWhenReady() ? R.drawable.ic_pause : R.drawable.ic_play);
            }
        } else if (id == R.id.image_previous) {
            // At the first programme Previous plays nothing, but the code below still restarts the
            // countdown.
            if (currentIndex > 0) {
                playProgram(currentIndex - 1);
                // playProgram restarts the countdown itself, so the return skips a second restart.
                return;
            }
        } else if (id == R.id.image_next) {
            // Next moves only to a following programme that has an archive.
            if (hasNextProgram()) {
                playProgram(currentIndex + 1);
                return;
            }
        } else if (id == R.id.image_rewind) {
            seekBy(-SEEK_STEP_MS);
        } else if (id == R.id.image_forward) {
            seekBy(SEEK_STEP_MS);
        }
        // Every other click ends here and keeps the overlay up for ten more seconds.
        handler.removeCallbacks(pendingRunnable);
        onOverlayShown();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Moving through the buttons keeps the overlay up.
        if (hasFocus) {
            handler.removeCallbacks(pendingRunnable);
            onOverlayShown();
        }
    }

    /**
     * BACK hides the overlay, or closes the player when it is hidden. With the overlay hidden,
     * LEFT / RIGHT seek and UP / DOWN / CENTER show it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; everything else goes on to the normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean hidden = overlayLayout.getVisibility() != View.VISIBLE;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (!hidden) {
                        // With the overlay up, BACK only hides it and playback goes on.
                        overlayLayout.setVisibility(View.GONE);
                    } else {
                        // Released before finish, so playback stops at once instead of waiting for
                        // onPause or onStop.
                        releasePlayer();
                        finish();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (hidden) {
                        // LEFT rewinds and RIGHT skips forward by ten seconds while the overlay
                        // stays hidden.
                        seekBy(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ? -SEEK_STEP_MS : SEEK_STEP_MS);
                        return true;
                    }
                    // With the overlay up, the arrows fall through so that focus moves between the
                    // buttons.
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (hidden) {
                        showOverlay();
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // As in LiveActivity: exactly one of onPause / onStop releases the player, by API level.
    @Override
    public void onPause() {
        super.onPause();
        // On API 23 and below, the view is paused and the player released as soon as the activity
        // is paused.
        if (Util.SDK_INT <= 23) {
            playerView.onPause();
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // On later API levels, release waits until the activity is no longer visible.
        if (Util.SDK_INT > 23) {
            playerView.onPause();
            releasePlayer();
        }
    }

    @Override
    public void onDestroy() {
        // Removes both the progress task and the countdown before the release, so neither runs on
        // a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Receives state changes and errors; every player built in startPlayer gets its own instance.
     */
    public final class PlayerListener implements Player.Listener {

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // READY hides the spinner and clears the error count, so only errors in a row lead to
            // the dialog.
            if (playbackState == Player.STATE_READY) {
                progressBar.setVisibility(View.GONE);
                retryCount = 0;
            } else if (playbackState == Player.STATE_ENDED) {
                // The next recorded programme of the list follows; after the last one the player
                // closes.
                if (hasNextProgram()) {
                    // playProgram releases the player that ended and builds a new one from inside
                    // this callback.
                    playProgram(currentIndex + 1);
                } else {
                    releasePlayer();
                    finish();
                }
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // Four retries in a row, then the Exit / Play Next dialog (Play Next hidden when no
            // recorded programme follows).
            if (retryCount <= 3) {
                retryCount++;
                startPlayer(programUrl);
                return;
            }
            // The failed player is released and the spinner hidden before the dialog appears.
            releasePlayer();
            progressBar.setVisibility(View.GONE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // If a dialog is already shown under this tag, no second one is added.
            if (fragmentManager.findFragmentByTag("fragment_error") != null) {
                return;
            }
            PlaybackErrorDialogFragment dialog = PlaybackErrorDialogFragment.newInstance(words.getPlay_back_error(),
                    words.getPlay_back_error_description(), !hasNextProgram());
            // The navigator gets this activity so that the dialog's buttons can act on it.
            dialog.listener = new CatchUpPlayerNavigator(CatchUpPlayerActivity.this);
            dialog.show(fragmentManager, "fragment_error");
        }
    }
}
