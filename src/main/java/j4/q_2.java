package j4;

import com.google.android.exoplayer2.video.VideoSize;

/** A decoded video size as LiveActivity reads it (shrunk name of ExoPlayer's VideoSize). */
public final class q_2 {
    /** Width in pixels. */
    public final int k;
    /** Height in pixels. */
    public final int l;

    public q_2(VideoSize videoSize) {
        this.k = videoSize.width;
        this.l = videoSize.height;
    }
}
