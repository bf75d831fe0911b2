package u3;

/** Mirrors ExoPlayer's text.Cue (shrunk name a_2), the item a subtitle shows. */
public final class a_2 {
}
