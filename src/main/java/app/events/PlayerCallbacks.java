/*
 * Declares a Player.Listener subtype that narrows ExoPlayer's callbacks to two. The overridden
 * onPlayerError and onPlaybackStateChanged forward straight to onError and onStateChanged, so an
 * implementer writes only those two. The other defaults, under short names, take the listener's
 * usual parameter types (tracks, cues, video size, media item and so on) and have empty bodies.
 */
package app.events;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Tracks;

import java.util.List;


/**
 * The player listener that LiveActivity's PlaybackListener implements, with the no-op
 * signatures it overrides.
 */
public interface PlayerCallbacks {

    /**
     * A Player.Listener whose onPlayerError and onPlaybackStateChanged call onError and
     * onStateChanged, the two methods LiveActivity's listener acts on; the other methods are
     * empty and never called.
     */
    interface Listener extends Player.Listener {

        /** A playback error; errorCode tells its kind. */
        void onError(PlaybackException error);

        /** The playback state changed (Player.STATE_*). */
        void onStateChanged(int state);

        /**
         * Forwards the error unchanged. An implementer that overrides onPlayerError itself
         * bypasses onError unless it calls it too.
         */
        @Override
        default void onPlayerError(PlaybackException error) {
            onError(error);
        }

        /**
         * Passes the raw state constant through, so onStateChanged sees the same value ExoPlayer
         * delivered. Nothing here filters out a repeat of the same state.
         */
        @Override
        default void onPlaybackStateChanged(int playbackState) {
            onStateChanged(playbackState);
        }

        /**
         * This and the following short-named defaults have empty bodies, so implementing Listener
         * requires only onError and onStateChanged. Nothing inside this interface calls any of
         * them.
         */
        default void D(int playbackState) {
        }

        default void E(boolean shuffleModeEnabled, int reason) {
        }

        default void F(int repeatMode) {
        }

        default void G(AudioAttributes audioAttributes) {
        }

        default void H(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        }

        default void J(Tracks tracks) {
        }

        default void L(int value) {
        }

        default void N(boolean playWhenReady) {
        }

        default void O() {
        }

        default void Q(MediaMetadata mediaMetadata) {
        }

        default void T(PlaybackException error) {
        }

        default void U(Player.Commands commands) {
        }

        default void V(PlaybackParameters parameters) {
        }

        /**
         * Receives playWhenReady and the state as separate arguments; the empty body discards
         * both.
         */
        default void Y(boolean playWhenReady, int playbackState) {
        }

        default void b(boolean isLoading) {
        }

        default void d() {
        }

        default void g0(DeviceInfo deviceInfo) {
        }

        default void h(Metadata metadata) {
        }

        default void i() {
        }

        default void j0(boolean isPlaying) {
        }

        default void l0(int width, int height) {
        }

        default void m() {
        }

        default void m0(MediaItem mediaItem, int reason) {
        }

        /**
         * Takes a raw List, so a list of any element type is accepted.
         */
        default void n(List list) {
        }

        default void n0(TrackSelectionParameters parameters) {
        }

        default void o0(int volume, boolean muted) {
        }

        default void p0(Player.Events events) {
        }

        default void q0(boolean enabled) {
        }

        default void v(CueGroup cues) {
        }

        default void z(VideoSize videoSize) {
        }
    }
}
