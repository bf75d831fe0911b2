package app.events;

/** Mirrors ExoPlayer's Format, under the name ActivityCallback's codec scoring uses. */
public final class FormatInfo {
}
