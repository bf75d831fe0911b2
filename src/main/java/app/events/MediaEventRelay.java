package app.events;

import source.Source;

/** Mirrors an ExoPlayer event relay whose sink is told the period of an event. */
public final class MediaEventRelay {
    public Sink sink;

    /** Receives the period an event belongs to. */
    public interface Sink {
        void notifyPeriod(int index, Source.PeriodId periodId);
    }
}
