package app.events;

/**
 * Shrunk name of ExoPlayer's Tracks. It appears only in the no-op listener methods that
 * LiveActivity keeps (j2.LivePlayerListener, app.events.r1_2); nothing creates it.
 */
public final class e2_2 {
}
