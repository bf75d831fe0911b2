/*
 * Holds a settable Dispatcher that receives forwarded period events with window index, period id
 * and load data; a Forwarder reaches it through its outer field.
 */
package app.events;

import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaPeriodId;

/** Mirrors ExoPlayer's MediaSourceList, whose ForwardingEventListener re-posts child period events. */
public final class PeriodEventSource {
    /** The listener the events are forwarded to (MediaSourceList.eventListener). */
    public Dispatcher dispatcher;

    /** Receives a forwarded period event. */
    public interface Dispatcher {
        void notifyPeriodEvent(int windowIndex, MediaPeriodId periodId, MediaLoadData event);
    }

    /** Mirrors MediaSourceList.ForwardingEventListener. */
    public static final class Forwarder {
        /**
         * A static nested class has no implicit reference to an enclosing object, so the link to
         * the source is kept in this field.
         */
        public PeriodEventSource outer;
    }
}
