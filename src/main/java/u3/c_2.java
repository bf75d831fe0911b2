package u3;

/**
 * Shrunk name of ExoPlayer's CueGroup. It appears only in the no-op listener methods that
 * LiveActivity keeps (j2.b_2, app.events.PlayerCallbacks); nothing creates it.
 */
public final class c_2 {
}
