package app.events;

/**
 * Four-argument channel callback: the channel, its position, whether the row was clicked and
 * whether the favourite toggle was asked for. R is the result type (VoidResult);
 * nothing is returned.
 */
public interface ChannelEventListener<A, B, C, D, R> {

    /** Reports an event on one channel row. */
    void onEvent(A channel, B position, C clicked, D favorite);
}
