/*
 * Runs messages on whichever Looper the constructor is given; nothing here ties it to the main
 * thread.
 */
package handlers;

import android.os.Handler;
import android.os.Looper;

/** Mirrors play-services-tasks' internal main-thread Handler (internal.tasks.zza). */
public class MainHandler extends Handler {
    public MainHandler(Looper looper) {
        super(looper);
    }
}
