package app.events;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;


/**
 * Shrunk name of ExoPlayer's Player, kept for LiveActivity's player listener (PlaybackListener
 * implements c_2) and the no-op signatures of its analytics listener. Nothing implements r1_2.
 */
public interface r1_2 {

    /** Shrunk name of Player.PositionInfo in unused no-op signatures. */
    final class d {
    }

    /** Shrunk name of Player.Commands in an unused no-op signature. */
    final class a_2 {
    }

    /** Shrunk name of Player.Events in an unused no-op signature. */
    final class b_2 {
    }

    /**
     * Player.Listener under its shrunk name. The real onPlayerError and onPlaybackStateChanged
     * call M and X, the two methods LiveActivity's listener acts on; the other shrunk methods were
     * empty in the app and stay unused no-ops.
     */
    interface c_2 extends Player.Listener {

        /** A playback error; k is its error code. */
        void M(o1_2 error);

        /** The playback state changed (Player.STATE_*). */
        void X(int state);

        @Override
        default void onPlayerError(PlaybackException error) {
            M(new o1_2(error));
        }

        @Override
        default void onPlaybackStateChanged(int playbackState) {
            X(playbackState);
        }

        default void D(int playbackState) {
        }

        default void E(boolean shuffleModeEnabled, int reason) {
        }

        default void F(int repeatMode) {
        }

        default void G(AudioAttributes audioAttributes) {
        }

        default void H(d oldPosition, d newPosition, int reason) {
        }

        default void J(e2_2 tracks) {
        }

        default void L(int value) {
        }

        default void N(boolean playWhenReady) {
        }

        default void O() {
        }

        default void Q(y0_2 mediaMetadata) {
        }

        default void T(o1_2 error) {
        }

        default void U(a_2 commands) {
        }

        default void V(q1_2 parameters) {
        }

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

        default void m0(w0_2 mediaItem, int reason) {
        }

        default void n(List list) {
        }

        default void n0(TrackSelectionParameters parameters) {
        }

        default void o0(int volume, boolean muted) {
        }

        default void p0(b_2 events) {
        }

        default void q0(boolean enabled) {
        }

        default void v(CueGroup cues) {
        }

        default void z(VideoSize videoSize) {
        }
    }
}
