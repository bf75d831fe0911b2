package events;

/** Mirrors ExoPlayer's util.ListenerSet, under the package DispatchListener names. */
public final class ListenerRegistry {

    /** Mirrors ListenerSet.Event: one event sent to one listener. */
    public interface Event {
        void invoke(Object listener);
    }
}
