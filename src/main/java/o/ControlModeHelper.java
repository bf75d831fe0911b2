/*
 * Turns the 1-based control mode into a 0-based index by subtracting one, without checking the
 * range, so mode 0 would give -1.
 */
package o;

/**
 * Position of LiveActivity's control mode: mode 1 (the buttons row is shown) is 0, mode 2 (the
 * channel-change row is shown) is 1.
 */
public final class ControlModeHelper {

    private ControlModeHelper() {
    }

    public static int ordinal(int controlMode) {
        return controlMode - 1;
    }
}
