package app.events;

/**
 * Mirrors a control bar's reset listener; its one no-argument method is the ActionListener one
 * CallbackAdapter implements.
 */
public final class ControlBar {

    /** Marker of the reset role. */
    public interface ResetListener {
    }
}
