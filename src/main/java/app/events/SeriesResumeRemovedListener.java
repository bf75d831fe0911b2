/*
 * A stateless singleton ActionListener with an empty onRefresh. The private constructor leaves
 * INSTANCE as the only object.
 */
package app.events;

import app.data.ActionListener;

/**
 * Completion listener of the series resume rows the clear-history dialog clears. The screens that
 * open that dialog show no series rows to redraw; the series screen reads the store when it opens.
 */
public final class SeriesResumeRemovedListener implements ActionListener {

    /**
     * Shared by every caller. With no fields, it keeps no per-dialog state.
     */
    public static final SeriesResumeRemovedListener INSTANCE = new SeriesResumeRemovedListener();

    private SeriesResumeRemovedListener() {
    }

    @Override
    public void onRefresh() {
        // No series rows to redraw (see the class comment).
    }
}
