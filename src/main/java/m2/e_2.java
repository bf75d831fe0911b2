package m2;

/**
 * Shrunk name of ExoPlayer's DecoderCounters. It appears only in the no-op listener methods that
 * LiveActivity keeps (j2.b_2, app.events.PlayerCallbacks); nothing creates it.
 */
public final class e_2 {
}
