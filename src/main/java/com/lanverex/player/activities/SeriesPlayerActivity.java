/*
 * Plays the episodes of one season of a series in an ExoPlayer-backed screen driven by remote keys
 * or touch, and remembers how far each episode was watched. onCreate reads the start index and the
 * series and season names from the intent. It loads the episode list from Realm or from
 * AccountSettings, sets up shared track parameters and the data source factory, then calls
 * playEpisode. playEpisode builds the episode URL and resume key, and either shows a yes/no resume
 * dialog or calls startPlayer at once; startPlayer builds a fresh player on every call, and
 * releasePlayer saves the resume point into preferences before tearing it down. The shared handler
 * runs progressRunnable, which polls the position into the seek bar, and the OverlayHideRunnable
 * started by restartHideTimer, while dispatchKeyEvent moves focus between overlay rows or seeks
 * when the overlay is hidden.
 */
package com.lanverex.player.activities;

import app.ui.listeners.DialogKeyListener;
import app.ui.listeners.FocusedViewTracker;
import app.ui.listeners.OverlayHideRunnable;
import app.ui.listeners.SeriesResumeCallback;
import app.ui.listeners.SeriesPlayerNavigator;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PlayerDelayedStep;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PlayerEpisodeAdapter;

import app.callback.DispatchListener;

import com.fire.tv.player.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.internal.AppUtils;
import com.lanverex.player.models.EpisodeModel;
import com.lanverex.player.models.ResumeModel;
import com.lanverex.player.models.WordModels;
import com.lanverex.player.view.LiveHorizontalGridView;

import app.base.BaseActivity;

import app.data.AccountSettings;
import app.data.ChannelRepository;

import app.ui.fragments.PlayerChooserFragment;
import app.ui.fragments.YesNoDialogFragment;
import app.ui.fragments.PlaybackErrorDialogFragment;

import app.helpers.FragmentHelper;

import app.events.CallbackAdapter;

import io.realm.RealmResults;

import app.utils.DeviceUtils;
import app.utils.PlayerUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SeriesPlayerActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,SeekBar.OnSeekBarChangeListener {
    /**
     * Episode index used when the intent carries no "position" extra.
     */
    public static final int DEFAULT_INDEX = 0;
    public ExoPlayer player;
    public AspectRatioFrameLayout aspectRatioFrame;
    public StyledPlayerView playerView;
    public TrackSelectionParameters trackSelectionParameters;
    public DataSource.Factory dataSourceFactory;
    public DefaultTrackSelector trackSelector;
    public ConstraintLayout controlLayout;
    public LiveHorizontalGridView episodeList;
    public PlayerEpisodeAdapter episodeAdapter;
    public ImageButton backButton, previousButton, rewindButton, playButton, forwardButton, nextButton, subtitleButton, audioButton, resolutionButton;
    public ImageView forwardImage, rewindImage, showEpisodesButton;
    public TextView startTimeText, endTimeText, nameText, seasonNameText;
    public SeekBar seekBar;
    public ProgressBar progressBar;
    /**
     * Position of the playing episode in episodes; playNext and the previous button keep it within
     * 0 to size-1, and playEpisode indexes the list with it directly, so a start value out of
     * range throws there.
     */
    public int episodeIndex;
    public List<EpisodeModel> episodes;
    public OverlayHideRunnable hideControlsRunnable;
    public View wholePlayerButton;
    public String episodeTitle = "";
    public String episodeUrl = "";
    /**
     * seriesName and seasonName come from intent extras and are null if those are missing; string
     * concatenation in playEpisode then puts "null" into the resume key.
     */
    public String seriesName = "";
    public String seasonName = "";
    /**
     * Toggled by btn_show_episdoe and cleared by btn_whole_player; the D-pad handlers move the
     * guideline without touching it.
     */
    public Boolean episodesVisible = Boolean.FALSE;
    /**
     * Key of this episode's resume entry: seriesName + seasonName + episodeTitle joined with no
     * separator, set in playEpisode.
     */
    public String resumeKey;
    /**
     * Stored position in ms for the current episode; 0 means no entry was found.
     */
    public long resumePosition = 0;
    public YesNoDialogFragment exitDialog;
    /**
     * Consecutive non-live-window errors already retried; reset to 0 each time the player reaches
     * STATE_READY.
     */
    public int retryCount = 0;
    public YesNoDialogFragment resumeDialog;
    /**
     * Option index preselected when the resolution chooser opens.
     */
    public int resolutionIndex = 1;
    /**
     * Seek step accumulator in seconds; each seek adds 10, uses it and sets it back to 0.
     */
    public int skipCount = 0;
    /**
     * Set to 10 by restartHideTimer each time the hide timer restarts.
     */
    public int hideCountdown;
    public AccountSettings settings;
    public WordModels strings = new WordModels();
    public Handler handler = new Handler();
    // Where playback stood when onStop or onPause released the player; -1 when none was released.
    public long stoppedPosition = -1;


    /**
     * Polls the player on the main handler and writes the current and total time and a 0–100 seek
     * bar value, stopping once that value passes 98 (so at 99 or 100). It is scheduled only
     * through scheduleProgressUpdate, and callers remove pending copies first so one loop runs at
     * a time. After it stops near the end, polling resumes only when a seek or a new player
     * schedules it again.
     */
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (player != null) {
                    long duration = player.getDuration();
                    long currentPosition = player.getCurrentPosition();
                    startTimeText.setText(DeviceUtils.formatTime(currentPosition));
                    endTimeText.setText(DeviceUtils.formatTime(duration));
                    int progress = DeviceUtils.getProgressPercent(currentPosition, duration);
                    seekBar.setProgress(progress); // Set seekBar progress
                    if (progress > 98) {
                        handler.removeCallbacks(progressRunnable);
                        return;
                    }
                }
            } catch (Exception e) {
                // Any exception while reading the player or writing the views resets the bar to 0,
                // and the loop still continues below.
                seekBar.setProgress(0);
            }
            // Rescheduling is skipped once player is null, so the loop ends by itself after
            // releasePlayer.
            if (player != null) handler.postDelayed(this, 1000); // Update every 1 second
        }
    };

    //==============================================================================================================
    //+                                Watching course                                                             +
    //==============================================================================================================
    public final void playEpisode(int index) {
        // Resets the progress UI, derives the resume key and URL for index, then branches on the
        // stored position: with one, the overlay is hidden and playback waits on the resume
        // dialog's SeriesResumeCallback; with none, it starts at 0 and shows the controls. Callers
        // switching episodes call releasePlayer first, so the old episode's resume point is saved
        // under the old key before resumeKey is overwritten here.
        progressBar.setVisibility(View.VISIBLE);
        seekBar.setProgress(0); // Reset seekBar progress
        episodeTitle = episodes.get(index).getTitle();
        resumeKey = seriesName + seasonName + episodeTitle;
        nameText.setText(episodeTitle);
        // M3U accounts carry a ready URL per episode; other accounts build it from the server URL,
        // credentials, episode id and container extension.
        if (settings.isM3u()) {
            episodeUrl = episodes.get(index).getUrl();
        } else {
            episodeUrl = AppUtils.episodeUrl(settings.getServerUrl(), settings.getUsername(), settings.getPassword(), episodes.get(index).getId(), episodes.get(index).getContainer_extension());
        }
        // Lookup ignores case and returns the first matching entry, or 0.
        resumePosition = getResumePosition(resumeKey);
        if (resumePosition != 0) {
            controlLayout.setVisibility(View.GONE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag("fragment_resume");
            // If a resume dialog is still attached it is only removed; no new dialog is shown and
            // no player is started on this call.
            if (prev != null) {
                FragmentHelper.removeExisting(ft, prev);
            } else {
                String title = strings.getResume();
                String description= strings.getResume_plyaback_from_ast_position() +" "+ DeviceUtils.formatTime(resumePosition);
                String ok = strings.getStr_yes();
                String cancel = strings.getNo();
                resumeDialog = YesNoDialogFragment.newInstance(title, description, ok, cancel);
                resumeDialog.listener = new SeriesResumeCallback(this);
                resumeDialog.show(fragmentManager, "fragment_resume");
            }
        } else {
            controlLayout.setVisibility(View.VISIBLE);
            playButton.requestFocus();
            startPlayer(episodeUrl, 0);
            // The old hide runnable must be removed before restartHideTimer replaces the field, or
            // the reference to it is lost.
            handler.removeCallbacks(hideControlsRunnable);
            restartHideTimer();
        }
    }

    public final void setEpisodeListGuideline(boolean isShow) {
        // Clones the overlay's current constraints, changes only the guideline vertical_line5 and
        // reapplies them: 0.75 when the episode strip is shown, 0.9 when hidden.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(controlLayout);
        // Set the guideline position dynamically
        float position = isShow ? 0.75f : 0.9f; // Adjust as needed
        constraintSet.setGuidelinePercent(R.id.vertical_line5, position);
        constraintSet.applyTo(controlLayout);
    }

    public final void restartHideTimer() {
        // Builds a new OverlayHideRunnable with this activity and 0 and runs it at once on the
        // calling thread; earlier instances are not cancelled here, which is why every caller
        // first removes hideControlsRunnable from the handler.
        hideCountdown = 10; // Reset countdown
        Log.d("listTimer", String.valueOf(hideCountdown));
        hideControlsRunnable = new OverlayHideRunnable(this,0);
        hideControlsRunnable.run();
    }

    /**
     * Builds a new player for `videoUrl`. Any existing instance is released first. A new
     * DefaultTrackSelector is made on every call from the shared trackSelectionParameters, so the
     * subtitle on/off choice made in onCreate carries over to each new player.
     */
    public final void startPlayer(String videoUrl, long resumePosition) {
        // Order: release the old player, build the MediaItem, create the selector and a builder
        // with the shared data source factory and a DRM provider using the account's user agent,
        // then attach listeners, bind playerView, set the item and prepare. The resumePosition
        // parameter shadows the field of that name, and the field is not changed here. Any
        // exception is swallowed, so the caller gets no error and no progress polling is
        // scheduled.
        try {
            if (player != null) {
                player.release();
            }
            // The MIME type is inferred from the URL, so a URL whose form does not reveal its type
            // gets whatever Util.getAdaptiveMimeTypeForContentType maps an unknown type to.
            String fileFormat = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(videoUrl)));
            MediaItem.Builder builder = new MediaItem.Builder();
            builder.setUri(Uri.parse(videoUrl));
            MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
            // Every item gets the fixed title "title"; the episode name on screen comes from
            // nameText.
            metadataBuilder.setTitle("title");
            builder.setMediaMetadata(metadataBuilder.build());
            builder.setMimeType(fileFormat);
            MediaItem mediaItem = builder.build();
            trackSelector = new DefaultTrackSelector(this);
            trackSelector.setParameters(trackSelectionParameters);
            ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(/* context= */ this);
            DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
            drmSessionManagerProvider.setDrmHttpDataSourceFactory(PlayerUtils.buildHttpDataSourceFactory(this, settings.getUserAgent()));
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this);
            mediaSourceFactory.setDataSourceFactory(dataSourceFactory);
            mediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider);
            playerBuilder.setMediaSourceFactory(mediaSourceFactory); // Set custom mediaSourceFactory
            playerBuilder.setTrackSelector(trackSelector); // Set custom trackSelector
            playerBuilder.setRenderersFactory(PlayerUtils.buildRenderersFactory(this, true)); // Set custom renderersFactory
            player = playerBuilder.build();
            player.setTrackSelectionParameters(trackSelectionParameters);
            player.addListener(new PlayerListener());
            player.addAnalyticsListener(new EventLogger());
            // Passing true lets ExoPlayer manage audio focus for this player.
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            player.setPlayWhenReady(true);
            playerView.setPlayer(player);
            player.setMediaItem(mediaItem);
            player.prepare();
            player.play();
            // The seek follows prepare and play; a position of 0 skips it, so playback starts at
            // the beginning.
            if (resumePosition != 0) {
                player.seekTo(resumePosition);
            }
            // Removing the pending poll before scheduling keeps a single progress loop per player.
            handler.removeCallbacks(progressRunnable);
            scheduleProgressUpdate();
        } catch (Exception ignored) {
        }
    }

    public final void scheduleProgressUpdate() {
        // The first poll comes 100 ms after scheduling; progressRunnable then reposts itself every
        // 1000 ms.
        handler.postDelayed(progressRunnable, 100); // Fetch current position and update seekbar
    }


    /**
     * Drops any stored resume entry for the current key, then stores a fresh one only when
     * playback is past 2 minutes (120,000 ms) and more than 10 s before getDuration(). The
     * new entry goes to the front of the list. Does nothing once `player` is null, so calling it
     * twice in a row is harmless.
     */
    public final void releasePlayer() {
        if (player != null) {
            List<ResumeModel> resume = settings.getEpisodeResumeModels();
            Iterator<ResumeModel> iterator = resume.iterator();
            // Removes every entry whose name equals this key exactly (case-sensitive), including
            // duplicates.
            while (iterator.hasNext()) {
                if (iterator.next().getName().equals(resumeKey)) {
                    iterator.remove();
                }
            }
            // Stored at once, so an episode left outside the thresholds loses its old point.
            settings.preferences.edit().putString("episode_resume_model" + settings.getKeySuffix(), settings.gson.toJson(resume)).apply();
            // Save the position only when past two minutes and not near the end
            if (player.getCurrentPosition() > 120000 && (player.getCurrentPosition() + 10000) < player.getDuration()) {
                ResumeModel resumeModel = new ResumeModel();
                resumeModel.setName(resumeKey);
                resumeModel.setLast_position(player.getCurrentPosition());
                // Example: at 1,500,000 of 2,700,000 ms the entry gets last_position 1,500,000 and
                // pro 1,500,000*100/2,700,000 = 55 after integer division; at 2,695,000 the test
                // above fails because 2,705,000 is not below 2,700,000, so nothing is stored. At
                // 100,000 ms nothing is stored either, since 100,000 is not past 120,000.
                resumeModel.setPro((int) (player.getCurrentPosition() * 100 / player.getDuration()));
                // Inserting at index 0 makes the newest entry the first one getResumePosition
                // finds.
                resume.add(0, resumeModel);
                SharedPreferences.Editor editor = settings.preferences.edit();
                editor.putString("episode_resume_model" + settings.getKeySuffix(), settings.gson.toJson(resume));
                editor.apply();
                editor.commit();
            }
            player.stop();
            player.release();
            // player is nulled last; the null checks in progressRunnable, the seeks, onStop and
            // onPause rely on this to see that no player is live.
            player = null;
        }
    }
    public final long getResumePosition(String name) {
        // Scans the saved list in order and returns the first entry whose name matches ignoring
        // case; releasePlayer deletes old entries and inserts new ones at index 0, so that match
        // is the newest. Returns 0 when nothing matches, which playEpisode treats as starting from
        // the beginning.
        List<ResumeModel> resume = settings.getEpisodeResumeModels();
        for (int i = 0; i < resume.size(); i++) {
            if (resume.get(i).getName().equalsIgnoreCase(name)) {
                return resume.get(i).getLast_position();
            }
        }
        return 0;
    }
    //==============================================================================================
// different controls
//==============================================================================================

    public final void showExitDialog() {
        //we are creating our dialog box
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The "fragment_exit" tag check avoids stacking dialogs: a dialog found under it is only
        // removed; otherwise a new yes/no dialog is built from the localized strings.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("fragment_exit");
        if (prev != null) {
            FragmentHelper.removeExisting(ft, prev);
        } else {
            String title = strings.getStop_playback();
            String description = strings.getPlayback_description();
            String ok = strings.getStr_yes();
            String cancel = strings.getNo(); // Cancel button text
            exitDialog = YesNoDialogFragment.newInstance(title, description, ok, cancel);
            exitDialog.listener = new YesNoDialogFragment.Listener() {
                @Override
                public final void onOk() {
                    // OK saves the resume point through releasePlayer before finish, so the
                    // position survives leaving the screen.
                    exitDialog.dismiss();
                    releasePlayer();
                    finish();
                }

                @Override
                public final void onCancel() {
                    // Show controls and restart the hide timer
                    handler.removeCallbacks(hideControlsRunnable);
                    controlLayout.setVisibility(View.VISIBLE);
                    restartHideTimer();
                    playButton.requestFocus();
                }
            };
            exitDialog.show(fragmentManager, "fragment_exit");
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; key-up events and any key not consumed below go
        // to super. Focus runs in rows from top to bottom: back button, seek bar, playback row,
        // audio row, then the episode strip. UP and DOWN step between these rows while the overlay
        // is visible, and DOWN first just reveals a hidden overlay.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // BACK hides a visible overlay and only offers to exit once it is already
                    // hidden.
                    if (controlLayout.getVisibility() == View.VISIBLE) {
                        controlLayout.setVisibility(View.GONE);
                    } else {
                        showExitDialog();
                    }
                    return true;

                case KeyEvent.KEYCODE_DPAD_UP:
                    if (controlLayout.getVisibility() == View.VISIBLE && (seekBar.hasFocus() || backButton.hasFocus())) {
                        backButton.requestFocus();
                        return true;
                    }
                    if (controlLayout.getVisibility() == View.VISIBLE && isPlaybackRowFocused()) {
                        seekBar.requestFocus();
                        return true;
                    }
                    if (controlLayout.getVisibility() == View.VISIBLE && isAudioRowFocused()) {
                        playButton.requestFocus();
                        return true;
                    }
                    // Any other focus with the overlay visible, such as the episode strip,
                    // collapses the strip and moves to the resolution button.
                    if (controlLayout.getVisibility() == View.VISIBLE) {
                        setEpisodeListGuideline(false);
                        resolutionButton.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if ((controlLayout.getVisibility() == View.GONE)) {
                        setEpisodeListGuideline(false);
                        controlLayout.setVisibility(View.VISIBLE);
                        playButton.requestFocus();
                        handler.removeCallbacks(hideControlsRunnable);
                        restartHideTimer();
                        return true;
                    }

                    if (backButton.hasFocus()) {
                        seekBar.requestFocus();
                        return true;
                    }
                    if (seekBar.hasFocus()) {
                        playButton.requestFocus();
                        return true;
                    }
                    if (isPlaybackRowFocused()) {
                        resolutionButton.requestFocus();
                        return true;
                    }
                    // DOWN from the audio row enters the episode strip and expands it.
                    if (isAudioRowFocused()) {
                        episodeList.requestFocus();
                        setEpisodeListGuideline(true);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if ((controlLayout.getVisibility() == View.GONE)) {
                        // With the overlay hidden, LEFT shows rewindImage, posts an
                        // OverlayHideRunnable built with 1 for 500 ms later, and seeks back 10 s.
                        rewindImage.setVisibility(View.VISIBLE);
                        handler.postDelayed(new OverlayHideRunnable(this,1), 500);
                        seekBackward();
                        return true;
                    } else {
                        // With the overlay visible the key falls to super for normal focus
                        // movement; moving inside the episode strip restarts the hide timer first.
                        if (episodeList.hasFocus()) {
                            handler.removeCallbacks(hideControlsRunnable);
                            restartHideTimer();
                        }
                        break;
                    }
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if ((controlLayout.getVisibility() == View.GONE)) {
                        // RIGHT mirrors LEFT with forwardImage, a PlayerDelayedStep built with 12,
                        // and a 10 s forward seek.
                        forwardImage.setVisibility(View.VISIBLE);
                        handler.postDelayed(new PlayerDelayedStep(this,12), 500);
                        seekForward();
                        return true;
                    } else {
                        if (episodeList.hasFocus()) {
                            handler.removeCallbacks(hideControlsRunnable);
                            restartHideTimer();
                        }
                        break;
                    }

                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // CENTER only reveals a hidden overlay; with it visible the press goes to
                    // super, so the focused view gets its click.
                    if ((controlLayout.getVisibility() == View.GONE)) {
                        controlLayout.setVisibility(View.VISIBLE);
                        playButton.requestFocus();
                        handler.removeCallbacks(hideControlsRunnable);
                        restartHideTimer();
                        return true;
                    }
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    public final boolean isPlaybackRowFocused() {
        // True when focus is on any of the five buttons of the playback row (previous, rewind,
        // play, forward, next).
        return previousButton.hasFocus() || rewindButton.hasFocus() || playButton.hasFocus() || forwardButton.hasFocus() || nextButton.hasFocus();
    }

    public final boolean isAudioRowFocused() {
        // True when focus is on the audio, subtitle or resolution button.
        return audioButton.hasFocus() || subtitleButton.hasFocus() || resolutionButton.hasFocus();
    }

    public final void playNext() {
        // Does nothing on the last episode. Otherwise the old player is released under the old
        // resumeKey before playEpisode builds the key for the new index, and the adapter's
        // selection follows.
        if (episodeIndex < episodes.size() - 1) {
            episodeIndex++; // Move to next episode
            releasePlayer();
            playEpisode(episodeIndex);
            episodeAdapter.selectItem(episodeIndex);
        }
    }

    /**
     * Each call jumps exactly 10 s: skipCount goes 0→10, so 10,000 ms, then back to 0. A jump past
     * the end lands 10 ms before getDuration(). Example: at 2,695,000 of 2,700,000 the
     * target 2,705,000 is too far, so it seeks to 2,699,990.
     */
    public final void seekForward() {
        if (player != null) {
            long currentPosition = player.getCurrentPosition();
            long duration = player.getDuration();
            skipCount = skipCount + 10;
            long seekPosition = skipCount * 1000;
            if (duration < currentPosition + seekPosition) {
                player.seekTo(duration - 10);
            } else {
                player.seekTo(currentPosition + seekPosition);
            }
            skipCount = 0;
            // Restarting the poll refreshes the time and bar at once and revives it if it had
            // stopped past 98.
            handler.removeCallbacks(progressRunnable);
            scheduleProgressUpdate();
        }
    }

    public final void seekBackward() {
        // Steps back 10 s the same way seekForward steps ahead; a target before 0 lands on 1 ms.
        // Example: at 7,000 ms, 7,000 < 10,000 so it seeks to 1; at 60,000 it seeks to 50,000.
        if (player != null) {
            long currentPosition = player.getCurrentPosition();
            skipCount = skipCount + 10;
            long seekPosition = skipCount * 1000;
            if (currentPosition < seekPosition) {
                player.seekTo(1);
            } else {
                player.seekTo(currentPosition - seekPosition);
            }
            skipCount = 0;
            handler.removeCallbacks(progressRunnable);
            scheduleProgressUpdate();
        }
    }

    //==============================================================================================
// standard methods
//==============================================================================================

    @Override
    public void onClick(View v) {
        // Routes clicks by view id; seek buttons restart the hide timer, and episode buttons
        // change episodeIndex and rebuild playback.
        switch (v.getId()) {
            case R.id.btn_next:
                playNext();
                break;
            case R.id.btn_forward:
                handler.removeCallbacks(hideControlsRunnable);
                restartHideTimer();
                seekForward();
                break;

            case R.id.btn_previous:
                // Previous stops at index 0 and releases before playEpisode, for the same
                // resume-key reason as playNext.
                if (episodeIndex > 0) {
                    episodeIndex--; // Move to previous episode
                    releasePlayer();
                    playEpisode(episodeIndex);
                    episodeAdapter.selectItem(episodeIndex);
                }
                break;
            case R.id.btn_rewind:
                handler.removeCallbacks(hideControlsRunnable);
                restartHideTimer();
                seekBackward();
                break;

            case R.id.btn_play:
                // Toggles on player.isPlaying(). The icon shows the action the next press will take.
                if (player != null) {
                    if (player.isPlaying()) {
                        player.setPlayWhenReady(false);
                        playButton.setImageResource(R.drawable.ic_play);
                    } else {
                        player.setPlayWhenReady(true);
                        playButton.setImageResource(R.drawable.ic_pause);

                    }
                }
                break;
            case R.id.btn_audio:
                // Without a selector, that is before any player was built, the press is ignored;
                // mapped track info is null until tracks have been selected, and then a toast is
                // shown instead.
                if (trackSelector == null) {
                    return;
                }
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    String selectTracksButtonLabel = strings.getAudio_track();
                    boolean allowAdaptiveAudio = mappedTrackInfo.getRendererType(C.TRACK_TYPE_AUDIO) == 2 ||
                            (mappedTrackInfo.getRendererType(C.TRACK_TYPE_AUDIO) == 1 && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == 0);
                    // The dialog works on the player directly and allows one override at a time;
                    // the adaptive flag comes from the renderer-type and type-support checks just
                    // above.
                    TrackSelectionDialogBuilder dialog = new TrackSelectionDialogBuilder(this, selectTracksButtonLabel, player, C.TRACK_TYPE_AUDIO);
                    dialog.setAllowMultipleOverrides(false);
                    dialog.setAllowAdaptiveSelections(allowAdaptiveAudio);
                    dialog.setTheme(R.style.CustomAlertDialogTheme);
                    Dialog trackDialog = dialog.build();
                    trackDialog.show();
                } else {
                    Toast.makeText(getApplicationContext(), strings.getNo_audio(), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_back:
                showExitDialog();
                break;
            case R.id.btn_whole_player:
                // Clicking the full-screen view toggles the overlay; showing it also collapses the
                // episode strip and clears episodesVisible.
                if (controlLayout.getVisibility() == View.GONE) {
                    controlLayout.setVisibility(View.VISIBLE);
                    episodesVisible = false;
                    setEpisodeListGuideline(false);
                    playButton.requestFocus();
                    handler.removeCallbacks(hideControlsRunnable);
                    restartHideTimer();
                } else {
                    controlLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_sub:
                if (trackSelector == null) {
                    return;
                }
                MappingTrackSelector.MappedTrackInfo subtitleTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (subtitleTrackInfo != null) {
                    String subtitleLabel = strings.getSubtitle();
                    boolean allowAdaptiveSubtitles = subtitleTrackInfo.getRendererType(C.TRACK_TYPE_TEXT) == 2 ||
                            (subtitleTrackInfo.getRendererType(C.TRACK_TYPE_TEXT) == 3 && subtitleTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == 0);
                    TrackSelectionDialogBuilder subtitleDialog = new TrackSelectionDialogBuilder(this, subtitleLabel, player, C.TRACK_TYPE_TEXT);
                    subtitleDialog.setAllowMultipleOverrides(false);
                    subtitleDialog.setAllowAdaptiveSelections(allowAdaptiveSubtitles);
                    subtitleDialog.setTheme(R.style.CustomAlertDialogTheme);
                    Dialog trackDialog = subtitleDialog.build();
                    trackDialog.setOnKeyListener(new DialogKeyListener(trackDialog,0));
                    trackDialog.show();
                } else {
                    Toast.makeText(getApplicationContext(), strings.getNo_subtitle(), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_resolution:
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                Fragment prev = fragmentManager.findFragmentByTag("fragment_resolution_change");
                // An attached chooser is only removed instead of opening another; otherwise the
                // chooser opens on resolutionIndex and reports through a CallbackAdapter built
                // with this activity and 10.
                if (prev != null) {
                    FragmentHelper.removeExisting(ft, prev);
                } else {
                    List<String> resolutionOptions = DeviceUtils.resolutionOptions(strings.getFill_screen(), strings.getString_default());
                    String title = strings.getString_resolution();
                    int selectedItem = resolutionIndex;
                    PlayerChooserFragment resolutionFragment = PlayerChooserFragment.newInstance(this, resolutionOptions, title, selectedItem, new CallbackAdapter(this,10));
                    resolutionFragment.show(fragmentManager, "fragment_resolution_change");
                }
                break;
            case R.id.btn_show_episdoe:
                // Toggles the strip and keeps episodesVisible in step with the guideline.
                if (episodesVisible) {
                    episodesVisible = false;
                    setEpisodeListGuideline(false);
                } else {
                    episodesVisible = true;
                    setEpisodeListGuideline(true);
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Order matters: settings and strings exist before the views read subtitle colors and
        // sizes, and episodes, dataSourceFactory and trackSelectionParameters are all set before
        // the final playEpisode, which starts the first player.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_player);
        DeviceUtils.setupWindow(this);
        settings = new AccountSettings(this);
        strings = AppUtils.getWords(this);
        // Intent extras: "position" (start index), "series_name" and "season_name"; the two names
        // also form the resume key and, for M3U accounts, the Realm filter.
        episodeIndex = getIntent().getIntExtra("position", DEFAULT_INDEX);
        getIntent().getIntExtra("season_pos", DEFAULT_INDEX);
        seriesName = getIntent().getStringExtra("series_name");
        seasonName = getIntent().getStringExtra("season_name");
        wholePlayerButton = findViewById(R.id.btn_whole_player);
        ConstraintLayout seasonEpisodes = findViewById(R.id.ly_season_episodes);
        //initialize progress Bar
        progressBar = findViewById(R.id.progress_bar_series_player);
        progressBar.setVisibility(View.VISIBLE);
        aspectRatioFrame = findViewById(R.id.video_surface_frame);
        playerView = findViewById(R.id.player_view);
        // Embedded subtitle styling is turned off so the account's colors and size apply;
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        CaptionStyleCompat captionStyle = new CaptionStyleCompat(Color.parseColor(settings.getSubtitleTextColor()), Color.parseColor(settings.getSubtitleBackgroundColor()), Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.TRANSPARENT, null);
        playerView.getSubtitleView().setStyle(captionStyle);
        playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_PT, settings.getSubtitleSize());

        forwardImage = findViewById(R.id.play_forward_img);
        rewindImage = findViewById(R.id.play_rewind_img);
        controlLayout = findViewById(R.id.ly_control);
        backButton = findViewById(R.id.btn_back);
        previousButton = findViewById(R.id.btn_previous);
        rewindButton = findViewById(R.id.btn_rewind);
        playButton = findViewById(R.id.btn_play);
        forwardButton = findViewById(R.id.btn_forward);
        nextButton = findViewById(R.id.btn_next);
        subtitleButton = findViewById(R.id.btn_sub);
        audioButton = findViewById(R.id.btn_audio);
        resolutionButton = findViewById(R.id.btn_resolution);
        TextView resolutionText = findViewById(R.id.txt_resolution);
        startTimeText = findViewById(R.id.txt_start_time);
        endTimeText = findViewById(R.id.txt_end_time);
        nameText = findViewById(R.id.txt_name);
        seasonNameText = findViewById(R.id.txt_season_name);
        seekBar = findViewById(R.id.seekBar);
        showEpisodesButton = findViewById(R.id.btn_show_episdoe);
        // A 0–100 scale, matching the percent conversions in progressRunnable and
        // onProgressChanged.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        backButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        resolutionButton.setOnClickListener(this);
        wholePlayerButton.setOnClickListener(this);
        showEpisodesButton.setOnClickListener(this);
        // A focus gain on any of these views restarts the hide timer through onFocusChange; the
        // seek bar and episode strip are not registered.
        backButton.setOnFocusChangeListener(this);
        rewindButton.setOnFocusChangeListener(this);
        playButton.setOnFocusChangeListener(this);
        forwardButton.setOnFocusChangeListener(this);
        subtitleButton.setOnFocusChangeListener(this);
        audioButton.setOnFocusChangeListener(this);
        nextButton.setOnFocusChangeListener(this);
        previousButton.setOnFocusChangeListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        resolutionButton.setOnFocusChangeListener(this);
        wholePlayerButton.setOnFocusChangeListener(this);
        episodeList = findViewById(R.id.episode_list);
        if (DeviceUtils.isTv(this)) {
            // On TV the strip keeps focus across layouts and does not loop; elsewhere it becomes a
            // plain horizontal RecyclerView.
            episodeList.setLoop(false);
            episodeList.setPreserveFocusAfterLayout(true);
            final View[] selectedView = {null};
            // The one-element array is handed to FocusedViewTracker as a mutable holder for the
            // selected view.
            episodeList.setOnChildViewHolderSelectedListener(new FocusedViewTracker(selectedView));
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            episodeList.setLayoutManager(layoutManager);
            episodeList.setHasFixedSize(true);
        }
        // The adapter starts with an empty list and receives the loaded episodes below.
        episodeAdapter = new PlayerEpisodeAdapter(this, new ArrayList<>(), episodeIndex, new DispatchListener(this,10));
        episodeList.setAdapter(episodeAdapter);
        seasonNameText.setText(seasonName);

        if (settings.isM3u()) {
            // M3U episodes come from Realm, matched on both series_name and season_name, and the
            // results are copied into an ArrayList.
            RealmResults<EpisodeModel> storedEpisodes = ChannelRepository.getInstance().realm.where(EpisodeModel.class)
                    .equalTo("series_name", seriesName)
                    .equalTo("season_name", seasonName)
                    .findAll();
            episodes = new ArrayList<>(storedEpisodes);
        } else {
            episodes = settings.getEpisodes();
        }
        episodeAdapter.episodes = episodes;
        episodeAdapter.notifyDataSetChanged();
        dataSourceFactory = PlayerUtils.buildDataSourceFactory(this, settings.getUserAgent());
        TrackSelectionParameters.Builder trackSelectionParamsBuilder = new TrackSelectionParameters.Builder(/* context= */ this);
        // Text tracks are disabled outright when the account turns subtitles off; startPlayer
        // reuses these parameters for every player it builds.
        trackSelectionParamsBuilder = trackSelectionParamsBuilder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !settings.isSubtitleEnabled());

        // Construct TrackSelectionParameters
        trackSelectionParameters = trackSelectionParamsBuilder.build();

        playEpisode(episodeIndex);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user-driven changes seek; updates from progressRunnable arrive with fromUser false
        // and are skipped. Example: duration 2,700,000 ms and progress 40 give 2,700,000*40/100 =
        // 1,080,000 ms, computed in long before the cast to int.
        if (player != null && fromUser) {
            seekBar.setProgress(progress);
            int currentPosition = (int) (player.getDuration() * progress / 100L);
            player.seekTo(currentPosition);
            startTimeText.setText("" + DeviceUtils.formatTime(currentPosition));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (player != null) {
            // When a drag ends, the final bar value is turned back into a position through
            // DeviceUtils and seeked to; the id check limits this to the layout's seekBar.
            if (seekBar.getId() == R.id.seekBar) {
                // The poll is removed here and scheduled again after the seek, so at most one is
                // pending.
                handler.removeCallbacks(progressRunnable);
                long duration = player.getDuration();
                int progress = seekBar.getProgress();
                int position = DeviceUtils.progressToPosition(progress, duration);
                player.seekTo(position);
                startTimeText.setText("" + DeviceUtils.formatTime(position));
                scheduleProgressUpdate();
            }
        }
    }
    @Override
    public final void onStop() {
        // From API 24 the player is released in onStop rather than onPause, the usual ExoPlayer
        // split, since an activity can stay visible while paused in multi-window. The position is
        // captured before releasePlayer because releasePlayer nulls player; releasing also saves
        // the resume entry.
        super.onStop();
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            stoppedPosition = player != null ? player.getCurrentPosition() : -1;
            releasePlayer();
        }
    }

    @Override
    public final void onPause() {
        // On API 23 and below the release happens here instead, with the same position capture.
        super.onPause();
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            stoppedPosition = player != null ? player.getCurrentPosition() : -1;
            releasePlayer();
        }
    }

    /**
     * Builds the player again where onStop or onPause released it.
     */
    @Override
    public final void onResume() {
        // On first start stoppedPosition is still -1, so only the player from onCreate's
        // playEpisode exists. If no player was live at stop, for example while the resume dialog
        // waited, nothing is rebuilt; a captured 0 rebuilds from the beginning.
        super.onResume();
        if (stoppedPosition >= 0) {
            startPlayer(episodeUrl, stoppedPosition);
            stoppedPosition = -1;
        }
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Only focus gains count; losing focus leaves the timer as it is.
        if (hasFocus) {
            handler.removeCallbacks(hideControlsRunnable);
            restartHideTimer();
        }
    }

    /**
     * Attached to each new player in startPlayer; moves on to the next episode at the end, hides
     * the spinner when ready, and keeps the overlay up while buffering.
     */
    public final class PlayerListener implements Player.Listener {

        @Override
        public final void onPlaybackStateChanged(int playbackState) {
            switch (playbackState) {
                case Player.STATE_ENDED:
                    // Near the end releasePlayer stores nothing and drops the episode's old entry;
                    // playNext's own releasePlayer is then a no-op because player is null. On the
                    // last episode playNext does nothing, leaving no player.
                    releasePlayer();
                    playNext();
                    break;
                case Player.STATE_READY:
                    progressBar.setVisibility(View.GONE);
                    // READY clears the count, so the retry limit below applies only to consecutive
                    // failures.
                    retryCount = 0;
                    break;
                case Player.STATE_BUFFERING:
                    if (controlLayout.getVisibility() == View.VISIBLE) {
                        handler.removeCallbacks(hideControlsRunnable);
                        restartHideTimer();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public final void onPlayerError(PlaybackException error) {
            // When playback has fallen behind the live window, it restarts at the saved resume
            // position and the retry counter is left unchanged.
            if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                // releasePlayer runs before the lookup, so the position read back is the one it
                // just stored for this episode, or 0 when the current position was outside the
                // save limits and the old entry was deleted.
                releasePlayer();
                resumePosition = getResumePosition(resumeKey);
                startPlayer(episodeUrl, resumePosition);
            } else {
                // Allows four restarts from 0: counts 0, 1, 2 and 3 each retry, ending at 4; the
                // fifth consecutive error shows the error dialog.
                if (retryCount <= 3) {
                    retryCount = retryCount + 1;
                    releasePlayer();
                    startPlayer(episodeUrl, 0);
                } else {
                    releasePlayer();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    Fragment prev = fragmentManager.findFragmentByTag("fragment_error");
                    // An error dialog already attached is only removed; otherwise a new one is
                    // shown with a SeriesPlayerNavigator as its listener.
                    if (prev != null) {
                        FragmentHelper.removeExisting(ft, prev);
                    } else {
                        String title = strings.getPlay_back_error();
                        String description = strings.getPlay_back_error_description();
                        PlaybackErrorDialogFragment dialog = PlaybackErrorDialogFragment.newInstance(title, description, false);
                        dialog.listener = new SeriesPlayerNavigator(SeriesPlayerActivity.this);
                        dialog.show(fragmentManager, "fragment_error");
                    }
                }
            }
        }
    }

}
