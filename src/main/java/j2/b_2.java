package j2;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.IOException;

import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import j4.q_2;

/**
 * ExoPlayer's AnalyticsListener under the shrunk name LiveActivity's player listener is written
 * against. The shrunk methods that listener overrides are declared here: k0 (the video size) is
 * called from the real onVideoSizeChanged; the others were empty in the app and stay unused
 * no-ops.
 */
public interface b_2 extends AnalyticsListener {

    /** The event time of a shrunk callback (only passed along). */
    final class a_2 {
        public final AnalyticsListener.EventTime eventTime;

        public a_2(AnalyticsListener.EventTime eventTime) {
            this.eventTime = eventTime;
        }
    }

    /** Shrunk name of AnalyticsListener.Events in an unused no-op signature. */
    final class b_3 {
    }

    /** The decoded video size, as width (k) and height (l). */
    void k0(a_2 eventTime, q_2 videoSize);

    @Override
    default void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {
        k0(new a_2(eventTime), new q_2(videoSize));
    }

    default void A0() {
    }

    default void B0(a_2 eventTime, int value) {
    }

    default void C() {
    }

    default void C0() {
    }

    default void D(a_2 eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    default void D0(a_2 eventTime, String decoderName) {
    }

    default void E(a_2 eventTime, Format format) {
    }

    default void E0(a_2 eventTime, int width, int height) {
    }

    default void F(a_2 eventTime, int value) {
    }

    default void F0(a_2 eventTime, boolean enabled) {
    }

    default void G() {
    }

    default void G0(a_2 eventTime, n3.r_2 mediaLoadData) {
    }

    default void H(a_2 eventTime, k2.d audioAttributes) {
    }

    default void H0() {
    }

    default void I(a_2 eventTime, PlaybackException error) {
    }

    default void I0(a_2 eventTime) {
    }

    default void J() {
    }

    default void J0(a_2 eventTime, int value) {
    }

    default void K(a_2 eventTime, int value) {
    }

    default void K0(a_2 eventTime, d3.a_2 metadata) {
    }

    default void L() {
    }

    default void L0() {
    }

    default void M(a_2 eventTime, int count, long elapsedMs) {
    }

    default void M0() {
    }

    default void N(Player player, b_3 events) {
    }

    default void N0() {
    }

    default void O(a_2 eventTime, String decoderName) {
    }

    default void O0() {
    }

    default void P() {
    }

    default void P0() {
    }

    default void Q(a_2 eventTime, int state) {
    }

    default void Q0(a_2 eventTime) {
    }

    default void R() {
    }

    default void R0(a_2 eventTime) {
    }

    default void S() {
    }

    default void S0(a_2 eventTime, PlaybackParameters parameters) {
    }

    default void T(a_2 eventTime, boolean isLoading) {
    }

    default void U(a_2 eventTime, String decoderName) {
    }

    default void V() {
    }

    default void W(a_2 eventTime, boolean enabled) {
    }

    default void X(a_2 eventTime, int value, long firstMs, long secondMs) {
    }

    default void Y() {
    }

    default void Z(a_2 eventTime, boolean playWhenReady, int state) {
    }

    default void a() {
    }

    default void a0(a_2 eventTime, m2.e_2 counters) {
    }

    default void b0(a_2 eventTime, int state) {
    }

    default void c0(a_2 eventTime) {
    }

    default void d() {
    }

    default void d0(a_2 eventTime) {
    }

    default void e0(a_2 eventTime, Tracks tracks) {
    }

    default void f0() {
    }

    default void g0() {
    }

    default void h0() {
    }

    default void i() {
    }

    default void i0(a_2 eventTime) {
    }

    default void j0() {
    }

    default void l0(a_2 eventTime, String decoderName) {
    }

    default void m() {
    }

    default void m0(a_2 eventTime) {
    }

    default void n0() {
    }

    default void o0() {
    }

    default void p0(a_2 eventTime, int reason) {
    }

    default void q0() {
    }

    default void r0(a_2 eventTime, Exception error) {
    }

    default void s0(a_2 eventTime, Object output) {
    }

    default void t0(a_2 eventTime, Format format) {
    }

    default void u0(a_2 eventTime, n3.r_2 loadEventInfo, IOException error) {
    }

    default void v0(a_2 eventTime, n3.r_2 loadEventInfo) {
    }

    default void w() {
    }

    default void w0() {
    }

    default void x0() {
    }

    default void y0(a_2 eventTime, boolean skipped) {
    }

    default void z0() {
    }
}
