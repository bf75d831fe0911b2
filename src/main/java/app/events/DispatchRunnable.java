/*
 * Packs a deferred call and its objects into a Runnable, so the call runs later on whichever
 * thread executes it. Kind 0 reports a period with a registry entry's index to the relay's sink.
 * Kind 1 forwards a load event whose window index and period travel together in a Pair. Any other
 * kind prepares a session manager and then opens it with a format and a codec config.
 */
package app.events;

import android.util.Pair;

import codec.CodecConfig;
import common.Registry;
import session.SessionManager;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaPeriodId;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;
    public final Object extra;

    /**
     * The arguments must match the types the chosen kind casts them to, and a mismatch only throws
     * ClassCastException once run executes.
     */
    public DispatchRunnable(Object target, Object argument, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                MediaEventRelay relay = (MediaEventRelay) this.target;
                Registry.Entry entry = (Registry.Entry) this.argument;
                MediaPeriodId periodId = (MediaPeriodId) this.extra;
                relay.sink.notifyPeriod(entry.getIndex(), periodId);
                return;
            }
            case 1: {
                PeriodEventSource.Forwarder forwarder = (PeriodEventSource.Forwarder) this.target;
                Pair pair = (Pair) this.argument;
                MediaLoadData event = (MediaLoadData) this.extra;
                // pair.first must be an Integer and pair.second a MediaPeriodId.
                forwarder.outer.dispatcher.notifyPeriodEvent((Integer) pair.first, (MediaPeriodId) pair.second, event);
                return;
            }
            default: {
                SessionManager.PendingRequest request = (SessionManager.PendingRequest) this.target;
                MediaFormat format = (MediaFormat) this.argument;
                CodecConfig config = (CodecConfig) this.extra;
                SessionManager manager = request.manager;
                // prepare is called before open, on the same manager.
                manager.prepare();
                request.manager.open(format, config);
                return;
            }
        }
    }
}
