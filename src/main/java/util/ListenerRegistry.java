package util;

import com.google.android.exoplayer2.util.FlagSet;

/** Mirrors ExoPlayer's util.ListenerSet: the callbacks it hands each listener. */
public final class ListenerRegistry {

    /** Mirrors ListenerSet.Event: one event sent to one listener. */
    public interface Event {
        void invoke(Object listener);
    }

    /** Mirrors ListenerSet.IterationFinishedEvent: called per listener once an iteration's events are sent. */
    public interface FinishedEvent {
        void onSessionStarted(Object listener, FlagSet flags);
    }
}
