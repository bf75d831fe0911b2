package drm;

/** Mirrors ExoPlayer's DrmSessionEventListener. */
public final class DrmEventListener {

    /** Mirrors DrmSessionEventListener.EventDispatcher (drmSessionManagerError). */
    public interface Dispatcher {
        void onError(Exception error);
    }
}
