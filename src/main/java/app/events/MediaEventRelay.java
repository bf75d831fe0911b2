/*
 * Holds a settable sink that is told the index and MediaPeriodId an event belongs to.
 */
package app.events;

import com.google.android.exoplayer2.source.MediaPeriodId;

/** Mirrors an ExoPlayer event relay whose sink is told the period of an event. */
public final class MediaEventRelay {
    public Sink sink;

    /** Receives the period an event belongs to. */
    public interface Sink {
        void notifyPeriod(int index, MediaPeriodId periodId);
    }
}
