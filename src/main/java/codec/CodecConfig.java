package codec;

/** Mirrors the ExoPlayer configuration object DispatchRunnable hands to SessionManager.open. */
public final class CodecConfig {
}
