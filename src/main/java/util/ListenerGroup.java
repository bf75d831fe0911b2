package util;

/** Mirrors ExoPlayer's util.ListenerSet, under the name CallbackAdapter uses. */
public final class ListenerGroup {

    /** Mirrors ListenerSet.Event: one event sent to one listener. */
    public interface Event {
        void invoke(Object listener);
    }
}
