package source;

import com.google.android.exoplayer2.source.ShuffleOrder;

/** Mirrors ExoPlayer's source.ShuffleOrder, under the name ConcatenatedTimeline uses. */
public interface PlaybackOrder extends ShuffleOrder {
}
