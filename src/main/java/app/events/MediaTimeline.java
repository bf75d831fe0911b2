package app.events;

import com.google.android.exoplayer2.Timeline;

/** Mirrors ExoPlayer's Timeline, the base ConcatenatedTimeline extends (its Period and Window are Timeline's). */
public abstract class MediaTimeline extends Timeline {
}
