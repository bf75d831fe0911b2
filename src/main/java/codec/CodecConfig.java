package codec;

/** Mirrors the ExoPlayer configuration object DispatchRunnable hands to SessionManager.open (not identified). */
public final class CodecConfig {
}
