package util;

/** Mirrors ExoPlayer's util.Consumer (accept), as the DRM error dispatch lambda uses it. */
public interface ValueConsumer {
    void notifyError(Object listener);
}
