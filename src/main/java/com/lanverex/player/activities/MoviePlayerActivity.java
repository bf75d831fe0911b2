/*
 * Plays one movie full screen with ExoPlayer and is driven by a TV remote. onCreate looks up the
 * movie and builds its stream URL. It then either calls playVideo at once or waits on the resume
 * prompt, whose MovieResumeCallback starts playback. playVideo replaces any existing player and
 * starts progressRunnable; releasePlayer writes the resume point through ChannelRepository and
 * drops the player, and onRestart rebuilds it from resumePosition. showControls, showInfo and
 * HideControlsRunnable share hideCountdown to drive the two panels, and dispatchKeyEvent maps
 * remote keys onto seeks, panels and focus moves.
 */
package com.lanverex.player.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fire.tv.player.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.internal.AppUtils;
import com.lanverex.player.models.MovieModel;
import com.lanverex.player.models.ResumeModel;
import com.lanverex.player.models.WordModels;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.callback.DispatchListener;
import app.data.AccountSettings;
import app.data.ChannelRepository;
import app.ui.fragments.YesNoDialogFragment;
import app.ui.fragments.PlaybackErrorDialogFragment;
import app.ui.fragments.PlayerChooserFragment;
import app.ui.listeners.AspectRatioListener;
import app.ui.listeners.FinishPlayerCallback;
import app.ui.listeners.HideControlsRunnable;
import app.ui.listeners.MovieResumeCallback;
import app.utils.DeviceUtils;
import app.utils.PlayerUtils;

/**
 * The built-in movie player. Started by the movie info screen and by the browser's resume category
 * with the extras "name", "stream_id", "description" and "category_name". It plays the M3U entry's
 * URL, or the portal's movie path for Xtream accounts, offers to resume from the saved position, and
 * saves the position again when the player is released. The movie counterpart of
 * SeriesPlayerActivity, without episodes.
 */
public class MoviePlayerActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, SeekBar.OnSeekBarChangeListener {

    /** Seek step of the rewind / forward buttons and of LEFT / RIGHT while the controls are hidden. */
    public static final long SEEK_STEP_MS = 10000;
    /** A position is worth resuming only past two minutes and more than 10 s before the end. */
    public static final long MIN_RESUME_MS = 120000;
    /**
     * Example: for a 6,000,000 ms movie stopped at 5,995,000 ms, position + END_MARGIN_MS is
     * 6,005,000, which is not below the duration, so releasePlayer takes the movie off the resume
     * list.
     */
    public static final long END_MARGIN_MS = 10000;
    /** Consecutive playback errors that are retried before the error dialog shows. */
    public static final int MAX_RETRIES = 4;

    /**
     * Read in onCreate; it supplies the server credentials, subtitle style, user agent and resume
     * list.
     */
    public AccountSettings settings;
    /**
     * Replaced in onCreate by AppUtils.getWords; every dialog title, button label and toast text
     * comes from it.
     */
    public WordModels words = new WordModels();
    /**
     * Null before the first playVideo and after releasePlayer. Every method here that touches it
     * checks for null first, and onRestart takes null to mean playback must be rebuilt.
     */
    public ExoPlayer player;
    /**
     * Recreated with each player in playVideo.
     */
    public DefaultTrackSelector trackSelector;
    /**
     * Built once in onCreate and applied to every new player, so the text-track setting carries
     * over to retries and restarts.
     */
    public TrackSelectionParameters trackSelectionParameters;
    /**
     * Built once with the account's user agent and shared by the media source factory of every
     * player.
     */
    public DataSource.Factory dataSourceFactory;
    public AspectRatioFrameLayout aspectRatioLayout;
    public StyledPlayerView playerView;
    /** The bottom control bar and the top info panel; HideControlsRunnable hides them. */
    public View controlsLayout, infoLayout;
    /**
     * A click on it toggles the control bar (see onClick).
     */
    public View wholePlayerButton;
    public ImageButton backButton, rewindButton, playButton, forwardButton, audioButton, subtitleButton, resolutionButton;
    /**
     * Flashed for 500 ms when LEFT or RIGHT seeks while the controls are hidden.
     */
    public ImageView rewindImage, forwardImage;
    /**
     * The start and end labels show the current position and the duration, formatted by
     * DeviceUtils.formatTime.
     */
    public TextView nameText, startTimeText, endTimeText;
    /**
     * Runs 0-100 as a percentage of the duration, not in milliseconds.
     */
    public SeekBar seekBar;
    /**
     * Spinner shown while a new player prepares or buffers, and hidden at STATE_READY.
     */
    public ProgressBar progressBar;

    /**
     * Looked up in onCreate; its name and tmdb id key the resume writes in releasePlayer.
     */
    public MovieModel movie;
    /**
     * From the "name" extra; it is used for the lookup, the titles and matching against the resume
     * list.
     */
    public String movieName = "";
    /**
     * Built once in onCreate and reused unchanged by every retry and restart.
     */
    public String streamUrl = "";
    /** Where playback starts when the user accepts the resume prompt, and where it restarts after a stop. */
    public long resumePosition = 0;
    /** Index into DeviceUtils.resolutionOptions: 1 is "default" (fit). */
    public int aspectRatioIndex = 1;
    /**
     * Counts failures since the player last reached STATE_READY; onPlayerError compares it with
     * MAX_RETRIES.
     */
    public int retryCount = 0;
    /** Seconds left before the shown panel hides; HideControlsRunnable counts it down. */
    public int hideCountdown;
    /**
     * Main-looper handler that runs the progress loop, the hide countdown and the image flashes;
     * onDestroy removes everything pending on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Replaced on every countdown start, so the previous instance can be removed from the handler
     * first.
     */
    public HideControlsRunnable hideRunnable;
    public YesNoDialogFragment resumeDialog;
    /**
     * Kept in a field so the anonymous listener in showExitDialog can dismiss it.
     */
    public YesNoDialogFragment exitDialog;
    /** Set once playback has been started, so a return to the screen restarts it. */
    public boolean started = false;

    /** Refreshes the time labels and the seek bar (0-100) once a second while a player exists. */
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the loop when a post outlives the player.
            if (player == null) {
                return;
            }
            long duration = player.getDuration();
            long position = player.getCurrentPosition();
            startTimeText.setText(DeviceUtils.formatTime(position));
            // The duration stays C.TIME_UNSET until the media is prepared; until then only the
            // position label updates, and the end label and the bar wait.
            if (duration != C.TIME_UNSET) {
                endTimeText.setText(DeviceUtils.formatTime(duration));
                seekBar.setProgress(DeviceUtils.getProgressPercent(position, duration));
            }
            // Reposts itself, so the single post from playVideo keeps the loop running until its
            // callbacks are removed.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_player);
        DeviceUtils.setupWindow(this);
        settings = new AccountSettings(this);
        words = AppUtils.getWords(this);

        movieName = getIntent().getStringExtra("name");
        String streamId = getIntent().getStringExtra("stream_id");
        // Found as the info screen finds it: by name on M3U accounts or without an id, else by id.
        if (settings.isM3u() || streamId == null || streamId.isEmpty()) {
            movie = ChannelRepository.getInstance().getMovieByName(movieName);
        } else {
            movie = ChannelRepository.getInstance().realm.where(MovieModel.class).equalTo("stream_id", streamId).findFirst();
        }
        // M3U entries carry a full URL. Xtream accounts build the movie path from the portal URL,
        // the credentials, the stream id and the extension.
        if (settings.isM3u()) {
            streamUrl = movie.getUrl();
        } else {
            streamUrl = AppUtils.movieUrl(settings.getServerUrl(), settings.getUsername(), settings.getPassword(), movie.getStream_id(), movie.getExtension());
        }

        aspectRatioLayout = findViewById(R.id.video_surface_frame);
        playerView = findViewById(R.id.player_view);
        // The stored subtitle colours and size apply, not the stream's own styles.
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        // Text and background come from the stored colour strings, while the window and edge stay
        // transparent. Color.parseColor throws IllegalArgumentException on a string it cannot
        // parse.
        playerView.getSubtitleView().setStyle(new CaptionStyleCompat(Color.parseColor(settings.getSubtitleTextColor()), Color.parseColor(settings.getSubtitleBackgroundColor()), Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.TRANSPARENT, null));
        // The same unit as the preview of the subtitle settings.
        playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_PT, settings.getSubtitleSize());

        wholePlayerButton = findViewById(R.id.btn_whole_player);
        progressBar = findViewById(R.id.progress_bar_movie_player);
        rewindImage = findViewById(R.id.play_rewind_img);
        forwardImage = findViewById(R.id.play_forward_img);
        infoLayout = findViewById(R.id.ly_info);
        controlsLayout = findViewById(R.id.ly_control);
        backButton = findViewById(R.id.btn_back);
        rewindButton = findViewById(R.id.btn_rewind);
        playButton = findViewById(R.id.btn_play);
        forwardButton = findViewById(R.id.btn_forward);
        audioButton = findViewById(R.id.btn_audio);
        subtitleButton = findViewById(R.id.btn_sub);
        resolutionButton = findViewById(R.id.btn_resolution);
        nameText = findViewById(R.id.txt_name);
        startTimeText = findViewById(R.id.txt_start_time);
        endTimeText = findViewById(R.id.txt_end_time);
        seekBar = findViewById(R.id.seekBar);

        // Both the control bar and the info panel show the name; the category and description come
        // straight from the intent extras.
        nameText.setText(movieName);
        ((TextView) findViewById(R.id.txt_info_name)).setText(movieName);
        ((TextView) findViewById(R.id.txt_category)).setText(getIntent().getStringExtra("category_name"));
        ((TextView) findViewById(R.id.txt_description)).setText(getIntent().getStringExtra("description"));

        // Percentage scale; onProgressChanged converts user moves back to milliseconds.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        // Every control shares this activity's click and focus handlers, so moving focus among
        // them restarts the hide timer.
        for (View button : new View[]{backButton, rewindButton, playButton, forwardButton, audioButton, subtitleButton, resolutionButton, wholePlayerButton}) {
            button.setOnClickListener(this);
            button.setOnFocusChangeListener(this);
        }
        // The seek bar gets only the focus listener; its changes arrive through onProgressChanged.
        seekBar.setOnFocusChangeListener(this);

        dataSourceFactory = PlayerUtils.buildDataSourceFactory(this, settings.getUserAgent());
        // Text tracks stay off unless subtitles are enabled in the settings.
        trackSelectionParameters = new TrackSelectionParameters.Builder(this)
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !settings.isSubtitleEnabled())
                .build();

        // A non-zero saved position brings up the prompt instead of starting playback at once.
        // getResumePosition returns 0 for a movie that is not on the list.
        resumePosition = getResumePosition();
        if (resumePosition != 0) {
            // Playback waits for the answer: MovieResumeCallback starts it from resumePosition or 0.
            controlsLayout.setVisibility(View.GONE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Skipped when a prompt with this tag is already attached, so a prompt is never shown
            // twice.
            if (fragmentManager.findFragmentByTag("fragment_resume") == null) {
                // The message is the resume text followed by the saved position, formatted as a
                // time.
                resumeDialog = YesNoDialogFragment.newInstance(words.getResume(), words.getResume_plyaback_from_ast_position() + " " + DeviceUtils.formatTime(resumePosition), words.getStr_yes(), words.getNo());
                resumeDialog.listener = new MovieResumeCallback(this, streamUrl);
                resumeDialog.show(fragmentManager, "fragment_resume");
            }
        } else {
            // With no saved position, playback starts from the beginning and the controls show
            // with a fresh countdown.
            playVideo(streamUrl, 0);
            showControls();
        }
    }

    /**
     * The saved position of this movie in the settings' resume list (names compared ignoring
     * case), or 0 when it has none.
     */
    public final long getResumePosition() {
        // The first match wins, and entries without a name are skipped. Example: an entry "Movie
        // A" at 600000 ms matches a movieName of "movie a" and returns 600000.
        for (ResumeModel resume : settings.getRecentMovies()) {
            if (resume.getName() != null && resume.getName().equalsIgnoreCase(movieName)) {
                return resume.getLast_position();
            }
        }
        return 0;
    }

    /**
     * Builds a new player for url and starts it at positionMs (0 = from the start). A player that
     * still exists is released first without saving its position (retries and restarts).
     */
    public final void playVideo(String url, long positionMs) {
        // Released directly rather than through releasePlayer, so the replaced player's position
        // is not written to the resume list.
        if (player != null) {
            player.release();
        }
        // Lets onRestart rebuild playback after the player has been released.
        started = true;
        progressBar.setVisibility(View.VISIBLE);
        // inferContentType reads the URL, and getAdaptiveMimeTypeForContentType maps DASH, HLS and
        // SmoothStreaming to their MIME types and anything else to null. With null, the media
        // source factory treats the stream as progressive.
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(Uri.parse(url))
                .setMimeType(Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(url))))
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(movieName).build())
                .build();
        // Each player gets a fresh selector; the shared parameters are applied to the player just
        // after it is built.
        trackSelector = new DefaultTrackSelector(this);
        player = new ExoPlayer.Builder(this)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory))
                .setTrackSelector(trackSelector)
                .setRenderersFactory(PlayerUtils.buildRenderersFactory(this, true))
                .build();
        player.setTrackSelectionParameters(trackSelectionParameters);
        player.addListener(new PlayerListener());
        // The true flag makes the player handle audio focus itself.
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        player.setPlayWhenReady(true);
        playerView.setPlayer(player);
        // The start position is given with the item; 0 plays from the beginning.
        player.setMediaItem(mediaItem, positionMs);
        player.prepare();
        // playWhenReady is already true, so the button shows pause.
        playButton.setImageResource(R.drawable.ic_pause);
        // Removing the loop before posting it keeps only one loop running when retries swap
        // players.
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 100);
    }

    /**
     * Saves the resume point and releases the player. A position past two minutes and more than
     * 10 s before the end marks the movie recent with that position; any other position (start or
     * end) takes it off the resume list. Both writes end by copying the repository's resume movies
     * into the settings (DispatchListener default kind, AspectRatioListener.onRefresh). Does
     * nothing without a player.
     */
    public final void releasePlayer() {
        if (player == null) {
            return;
        }
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        // Stored even when the position is too short to save, so onRestart continues exactly where
        // the screen was left.
        resumePosition = position;
        // Example: at 3,000,000 ms of 6,000,000 ms all three checks pass and the position is
        // saved. At 60,000 ms the two-minute minimum fails and the movie is removed. An unknown
        // duration also removes it.
        if (position > MIN_RESUME_MS && duration != C.TIME_UNSET && position + END_MARGIN_MS < duration) {
            int progress = DeviceUtils.getProgressPercent(position, duration);
            ChannelRepository.getInstance().updateMovieResume(movie.getName(), movie.getTmdb_id(), true, position, progress, new DispatchListener(this, 0));
        } else {
            ChannelRepository.getInstance().updateMovieResume(movie.getName(), movie.getTmdb_id(), false, 0L, 0, new AspectRatioListener(this));
        }
        // Stops the label loop before the player goes away.
        handler.removeCallbacks(progressRunnable);
        player.stop();
        player.release();
        // Null tells onRestart and the other null checks that no player exists.
        player = null;
    }

    /**
     * Copies the repository's resume movies (those marked recent, with their position, progress and
     * tmdb id) into the settings' resume list, which the resume prompt, the clear-history dialog and
     * the next playlist reload read. The completion of the resume write in releasePlayer.
     */
    public final void saveResumeMovies() {
        List<ResumeModel> resumeMovies = new ArrayList<>();
        // Rebuilt from every movie marked recent in the store, not only the current one.
        for (MovieModel recent : ChannelRepository.getInstance().realm.where(MovieModel.class).equalTo("is_recent", true).findAll()) {
            ResumeModel resume = new ResumeModel();
            resume.setName(recent.getName());
            resume.setLast_position(recent.getTime());
            resume.setPro(recent.getPro());
            resume.setTmdb_id(recent.getTmdb_id());
            resumeMovies.add(resume);
        }
        settings.saveResumeMovies(resumeMovies);
    }

    /** Shows the control bar (hiding the info panel), focuses Play and restarts the hide countdown. */
    public final void showControls() {
        // Only one of the two panels is visible at a time.
        infoLayout.setVisibility(View.GONE);
        controlsLayout.setVisibility(View.VISIBLE);
        playButton.requestFocus();
        startHideTimer();
    }

    /** Restarts the 10 s countdown that hides the control bar. */
    public final void startHideTimer() {
        // The previous countdown is removed first, so only one runs.
        handler.removeCallbacks(hideRunnable);
        hideCountdown = 10;
        hideRunnable = new HideControlsRunnable(this);
        // Started by a direct call rather than a post.
        hideRunnable.run();
    }

    /** Shows the movie's name, category and description for 5 s while the controls are hidden. */
    public final void showInfo() {
        infoLayout.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideRunnable);
        hideCountdown = 5;
        hideRunnable = new HideControlsRunnable(this, 1);
        hideRunnable.run();
    }

    /** Jumps 10 s ahead, at most to 10 ms before the end. */
    public final void seekForward() {
        if (player != null) {
            long target = player.getCurrentPosition() + SEEK_STEP_MS;
            long duration = player.getDuration();
            // Example: at 5,995,000 ms of 6,000,000 ms the target of 6,005,000 is past the end, so
            // the seek goes to 5,999,990. With an unknown duration the raw target is used.
            player.seekTo(duration != C.TIME_UNSET && target > duration ? duration - 10 : target);
        }
    }

    /** Jumps 10 s back, at least to the start. */
    public final void seekBackward() {
        if (player != null) {
            // Example: at 4,000 ms the target of -6,000 is clamped to 0.
            player.seekTo(Math.max(0, player.getCurrentPosition() - SEEK_STEP_MS));
        }
    }

    /**
     * Opens the track choice of trackType (audio or text) of the current player, or toasts
     * noTracks when the stream has none.
     */
    public final void showTrackDialog(int trackType, String title, String noTracks) {
        // containsType reads the current tracks, so before they are known, and after release, the
        // toast shows instead of the dialog.
        if (player != null && player.getCurrentTracks().containsType(trackType)) {
            Dialog dialog = new TrackSelectionDialogBuilder(this, title, player, trackType)
                    .setTheme(R.style.CustomAlertDialogTheme)
                    .setShowDisableOption(trackType == C.TRACK_TYPE_TEXT)
                    .build();
            dialog.show();
        } else {
            Toast.makeText(getApplicationContext(), noTracks, Toast.LENGTH_LONG).show();
        }
    }

    /** Asks whether to stop; yes saves the position and closes the player, no shows the controls. */
    public final void showExitDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Stops a second prompt from stacking on repeated BACK presses.
        if (fragmentManager.findFragmentByTag("fragment_exit") != null) {
            return;
        }
        exitDialog = YesNoDialogFragment.newInstance(words.getStop_playback(), words.getPlayback_description(), words.getStr_yes(), words.getNo());
        exitDialog.listener = new YesNoDialogFragment.Listener() {
            @Override
            public void onOk() {
                exitDialog.dismiss();
                // The position is saved before finishing; the later onStop or onPause finds no
                // player and does nothing.
                releasePlayer();
                finish();
            }

            @Override
            public void onCancel() {
                exitDialog.dismiss();
                showControls();
            }
        };
        exitDialog.show(fragmentManager, "fragment_exit");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            showExitDialog();
        } else if (id == R.id.btn_rewind) {
            // Each seek restarts the countdown, so repeated presses keep the bar up.
            startHideTimer();
            seekBackward();
        } else if (id == R.id.btn_forward) {
            startHideTimer();
            seekForward();
        } else if (id == R.id.btn_play) {
            if (player != null) {
                boolean play = !player.getPlayWhenReady();
                player.setPlayWhenReady(play);
                // The icon shows the state playback is in.
                playButton.setImageResource(play ? R.drawable.ic_pause : R.drawable.ic_play);
            }
        } else if (id == R.id.btn_audio) {
            showTrackDialog(C.TRACK_TYPE_AUDIO, words.getAudio_track(), words.getNo_audio());
        } else if (id == R.id.btn_sub) {
            showTrackDialog(C.TRACK_TYPE_TEXT, words.getSubtitle(), words.getNo_subtitle());
        } else if (id == R.id.btn_resolution) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment previous = fragmentManager.findFragmentByTag("fragment_resolution_change");
            // Only one chooser opens at a time. aspectRatioIndex is passed in as the current
            // choice, and AspectRatioListener receives the new one.
            if (previous == null) {
                PlayerChooserFragment chooser = PlayerChooserFragment.newInstance(this, DeviceUtils.resolutionOptions(words.getFill_screen(), words.getString_default()), words.getString_resolution(), aspectRatioIndex, new AspectRatioListener(this));
                chooser.show(fragmentManager, "fragment_resolution_change");
            }
        } else if (id == R.id.btn_whole_player) {
            // Toggles only the control bar; when hidden, the bar returns with Play focused and a
            // fresh countdown.
            if (controlsLayout.getVisibility() == View.VISIBLE) {
                controlsLayout.setVisibility(View.GONE);
            } else {
                showControls();
            }
        }
    }

    /**
     * BACK hides the controls, or asks whether to stop when they are hidden. With the controls
     * hidden, LEFT / RIGHT seek 10 s (flashing the rewind / forward image), UP shows the info panel
     * and DOWN / CENTER show the controls. With the controls shown, UP and DOWN move between the
     * back button, the seek bar and the button row.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Anything but ACTION_DOWN gets default handling, so each press acts on its down event
        // only; a held key repeats as further downs.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        // Read once, so every branch below decides on the state at the moment of the press.
        boolean controlsShown = controlsLayout.getVisibility() == View.VISIBLE;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (controlsShown) {
                    // BACK never leaves directly; with the controls up it only hides them.
                    controlsLayout.setVisibility(View.GONE);
                } else {
                    showExitDialog();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (!controlsShown) {
                    rewindImage.setVisibility(View.VISIBLE);
                    // The image is hidden by a post 500 ms later; onDestroy drops any such post
                    // still pending.
                    handler.postDelayed(() -> rewindImage.setVisibility(View.GONE), 500);
                    seekBackward();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!controlsShown) {
                    forwardImage.setVisibility(View.VISIBLE);
                    handler.postDelayed(() -> forwardImage.setVisibility(View.GONE), 500);
                    seekForward();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!controlsShown) {
                    showInfo();
                    return true;
                }
                // Focus order going up: button row, then seek bar, then back button. UP on the
                // back button falls through to default focus handling.
                if (seekBar.hasFocus()) {
                    backButton.requestFocus();
                    return true;
                }
                if (!backButton.hasFocus()) {
                    seekBar.requestFocus();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (!controlsShown) {
                    showControls();
                    return true;
                }
                // CENTER with the controls up falls through to the default handling, which clicks
                // the focused view.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (backButton.hasFocus()) {
                        seekBar.requestFocus();
                        return true;
                    }
                    if (seekBar.hasFocus()) {
                        playButton.requestFocus();
                        return true;
                    }
                }
                break;
        }
        // Cases not handled above keep normal focus navigation and clicks.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Moving around the controls keeps them up.
        if (hasFocus && controlsLayout.getVisibility() == View.VISIBLE) {
            startHideTimer();
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // fromUser leaves out the progress loop's own setProgress calls; without it each tick
        // would seek the player to a rounded position.
        if (player != null && fromUser && player.getDuration() != C.TIME_UNSET) {
            long position = DeviceUtils.progressToPosition(progress, player.getDuration());
            player.seekTo(position);
            // The label updates at once instead of waiting for the next tick.
            startTimeText.setText(DeviceUtils.formatTime(position));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Stops the loop so it cannot move the thumb while the user drags it.
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        handler.removeCallbacks(progressRunnable);
        // Restarts the loop one second later, so the seek can land before the bar refreshes.
        handler.postDelayed(progressRunnable, 1000);
    }

    /** Playback that was stopped by leaving the screen starts again where it stopped. */
    @Override
    public void onRestart() {
        super.onRestart();
        // started is false while the resume prompt is still unanswered. A null player means onStop
        // or onPause released it.
        if (started && player == null) {
            // resumePosition here is the position releasePlayer stored, not the value from the
            // resume list.
            playVideo(streamUrl, resumePosition);
        }
    }

    /** On API 24 and above the player is released (and the position saved) in onStop, below in onPause. */
    @Override
    public void onStop() {
        super.onStop();
        // Above API 23 the activity can stay visible while paused, so release waits for onStop;
        // below, onPause releases instead.
        if (Util.SDK_INT > 23) {
            playerView.onPause();
            releasePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            playerView.onPause();
            releasePlayer();
        }
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback: the progress loop, the countdown and the
        // image flashes.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Player events: spinner, end of the movie, retries and the error dialog. */
    public final class PlayerListener implements Player.Listener {

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // READY also resets the retry count, as the comment below says.
            if (playbackState == Player.STATE_READY) {
                progressBar.setVisibility(View.GONE);
                // Only consecutive failures count toward the retry limit.
                retryCount = 0;
            } else if (playbackState == Player.STATE_BUFFERING) {
                progressBar.setVisibility(View.VISIBLE);
            } else if (playbackState == Player.STATE_ENDED) {
                // The movie is over: it leaves the resume list and the player closes.
                releasePlayer();
                // Runs after releasePlayer, so the removal from the resume list is issued before
                // the screen closes.
                finish();
            }
        }

        /**
         * A live-window error restarts at once; other errors restart where playback stopped, up to
         * MAX_RETRIES times in a row; then the position is saved and the error dialog offers to
         * exit (FinishPlayerCallback).
         */
        @Override
        public void onPlayerError(PlaybackException error) {
            // Read before playVideo replaces the failed player, so the retry starts near the point
            // of failure.
            long position = player == null ? 0 : player.getCurrentPosition();
            // Falling behind the live window restarts without counting toward the retry limit.
            if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                playVideo(streamUrl, position);
            } else if (retryCount < MAX_RETRIES) {
                // Example: failures one to four in a row each retry. On the fifth, retryCount is
                // already 4, so the dialog shows.
                retryCount++;
                playVideo(streamUrl, position);
            } else {
                // Saves the position first, so a failure more than two minutes in leaves the movie
                // resumable.
                releasePlayer();
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The tag check keeps the error dialog to a single instance.
                if (fragmentManager.findFragmentByTag("fragment_error") == null) {
                    PlaybackErrorDialogFragment dialog = PlaybackErrorDialogFragment.newInstance(words.getPlay_back_error(), words.getPlay_back_error_description(), true);
                    dialog.listener = new FinishPlayerCallback(MoviePlayerActivity.this);
                    dialog.show(fragmentManager, "fragment_error");
                }
            }
        }
    }
}
