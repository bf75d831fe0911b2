/*
 * Declares the two calls made on a session manager, prepare and then open for a format and codec
 * config, and PendingRequest, which holds only the manager that a pending acquire will use.
 */
package session;

import app.events.MediaFormat;

import codec.CodecConfig;

/** Mirrors ExoPlayer's DefaultDrmSessionManager as far as its posted pre-acquire runnable calls it. */
public abstract class SessionManager {

    /** Prepares the manager before a session is opened. */
    public abstract void prepare();

    /** Opens a session for the format. */
    public abstract void open(MediaFormat format, CodecConfig config);

    /** Mirrors DefaultDrmSessionManager.PreacquiredSessionReference: a pending acquire on its manager. */
    public static class PendingRequest {
        public SessionManager manager;
    }
}
