package app.core;

/**
 * The "no result" type argument of the app's callback interfaces (CategoryEventListener,
 * IndexCallback, ChannelEventListener): those callbacks return nothing, and this class has no
 * values to return.
 */
public final class VoidResult {
}
