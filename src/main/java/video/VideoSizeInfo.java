package video;

/** Mirrors ExoPlayer's VideoSize. */
public final class VideoSizeInfo {
}
