package source;

/** Mirrors ExoPlayer's MediaSourceEventListener. */
public final class MediaSourceEvents {

    /** Mirrors MediaSourceEventListener; none of its methods is left in ActivityCallback. */
    public interface Listener {
    }
}
