/*
 * Queues TaskListener callbacks and calls each queued listener once when notifyListeners drains
 * the queue, removing each one as it goes. Both methods share lock. The dispatching flag lets only
 * one caller drain at a time: a second caller returns at once, and the running loop also picks up
 * listeners added meanwhile.
 */
package app.tasks;

import java.util.ArrayDeque;

public final class ListenerQueue {
    public final Object lock = new Object();
    public ArrayDeque listeners;
    public boolean dispatching;

    public final  void addListener(TaskListener listener) {
        synchronized (lock) {
            if (listeners == null) {
                listeners = new ArrayDeque();
            }
            listeners.add(listener);
        }
    }

    public final  void notifyListeners(Task task) {
        TaskListener listenerToReportOn;
        synchronized (lock) {
            if (!(listeners == null || dispatching)) {
                dispatching = true;
            } else {
                return;
            }
        }
        while (true) {
            synchronized (lock) {
                listenerToReportOn = (TaskListener) listeners.poll();
                if (listenerToReportOn == null) {
                    dispatching = false;
                    return;
                }
            }
            // Called outside lock, so listener code never holds it and other threads can keep
            // adding listeners.
            listenerToReportOn.onComplete(task);
        }
    }
}
