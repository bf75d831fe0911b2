package source;

/** Mirrors ExoPlayer's source.MediaLoadData, the payload of a forwarded period event. */
public final class LoadEvent {
}
