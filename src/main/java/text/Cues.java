package text;

/** Mirrors ExoPlayer's text.CueGroup, the cues CallbackHandler reports. */
public final class Cues {
}
