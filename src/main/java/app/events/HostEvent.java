package app.events;

import com.lanverex.player.activities.SeriesActivity;

import app.actions.HostAction;

/**
 * Completion of removing a series from the favourites by a long press (SeriesLongClickListener).
 * It finishes exactly as adding does, so it is HostAction under the name that caller uses.
 */
public final class HostEvent extends HostAction {
    public HostEvent(SeriesActivity.AdapterHost host, int position, int kind) {
        super(host, position, kind);
    }
}
