/*
 * Adds many extra methods to ExoPlayer's AnalyticsListener, each a default with an empty body, so
 * an implementer needs to override only the AnalyticsListener callbacks it reacts to. No extra
 * name starts with on, so none overrides or hides an AnalyticsListener callback. A player calling
 * listeners through the AnalyticsListener type never reaches these.
 */
package j2;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaLoadData;

import java.io.IOException;

import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;

/**
 * ExoPlayer's AnalyticsListener as LiveActivity's player listener is written against: the listener
 * acts on onVideoSizeChanged; the methods declared here are empty and unused.
 */
public interface LivePlayerListener extends AnalyticsListener {

    /**
     * Some methods take no parameters and most take an EventTime first, but every body is empty,
     * so a call does nothing unless an implementer overrides it.
     */
    default void A0() {
    }

    default void B0(EventTime eventTime, int value) {
    }

    default void C() {
    }

    default void C0() {
    }

    /**
     * EventTime needs no import because it is AnalyticsListener's nested class, inherited through
     * extends; Player.PositionInfo comes through the imported Player.
     */
    default void D(EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    default void D0(EventTime eventTime, String decoderName) {
    }

    default void E(EventTime eventTime, Format format) {
    }

    default void E0(EventTime eventTime, int width, int height) {
    }

    default void F(EventTime eventTime, int value) {
    }

    default void F0(EventTime eventTime, boolean enabled) {
    }

    default void G() {
    }

    default void G0(EventTime eventTime, MediaLoadData mediaLoadData) {
    }

    default void H(EventTime eventTime, AudioAttributes audioAttributes) {
    }

    default void H0() {
    }

    default void I(EventTime eventTime, PlaybackException error) {
    }

    default void I0(EventTime eventTime) {
    }

    default void J() {
    }

    default void J0(EventTime eventTime, int value) {
    }

    default void K(EventTime eventTime, int value) {
    }

    default void K0(EventTime eventTime, Metadata metadata) {
    }

    default void L() {
    }

    default void L0() {
    }

    default void M(EventTime eventTime, int count, long elapsedMs) {
    }

    default void M0() {
    }

    /**
     * Events is likewise AnalyticsListener.Events; only the Player class is imported, so its own
     * Events type would need the Player prefix.
     */
    default void N(Player player, Events events) {
    }

    default void N0() {
    }

    default void O(EventTime eventTime, String decoderName) {
    }

    default void O0() {
    }

    default void P() {
    }

    default void P0() {
    }

    default void Q(EventTime eventTime, int state) {
    }

    default void Q0(EventTime eventTime) {
    }

    default void R() {
    }

    default void R0(EventTime eventTime) {
    }

    default void S() {
    }

    default void S0(EventTime eventTime, PlaybackParameters parameters) {
    }

    default void T(EventTime eventTime, boolean isLoading) {
    }

    default void U(EventTime eventTime, String decoderName) {
    }

    default void V() {
    }

    default void W(EventTime eventTime, boolean enabled) {
    }

    default void X(EventTime eventTime, int value, long firstMs, long secondMs) {
    }

    default void Y() {
    }

    default void Z(EventTime eventTime, boolean playWhenReady, int state) {
    }

    default void a() {
    }

    default void a0(EventTime eventTime, DecoderCounters counters) {
    }

    default void b0(EventTime eventTime, int state) {
    }

    default void c0(EventTime eventTime) {
    }

    default void d() {
    }

    default void d0(EventTime eventTime) {
    }

    default void e0(EventTime eventTime, Tracks tracks) {
    }

    default void f0() {
    }

    default void g0() {
    }

    default void h0() {
    }

    default void i() {
    }

    default void i0(EventTime eventTime) {
    }

    default void j0() {
    }

    default void l0(EventTime eventTime, String decoderName) {
    }

    default void m() {
    }

    default void m0(EventTime eventTime) {
    }

    default void n0() {
    }

    default void o0() {
    }

    default void p0(EventTime eventTime, int reason) {
    }

    default void q0() {
    }

    default void r0(EventTime eventTime, Exception error) {
    }

    /**
     * The output parameter is a plain Object, so an override has to cast it before using it as
     * anything specific.
     */
    default void s0(EventTime eventTime, Object output) {
    }

    default void t0(EventTime eventTime, Format format) {
    }

    /**
     * The IOException arrives as a value; these methods declare no throws clause, so an override
     * cannot throw checked exceptions.
     */
    default void u0(EventTime eventTime, MediaLoadData loadEventInfo, IOException error) {
    }

    default void v0(EventTime eventTime, MediaLoadData loadEventInfo) {
    }

    default void w() {
    }

    default void w0() {
    }

    default void x0() {
    }

    default void y0(EventTime eventTime, boolean skipped) {
    }

    default void z0() {
    }
}
