package app.events;

import app.data.ActionListener;

/**
 * Completion listener of the series resume rows the clear-history dialog clears. The screens that
 * open that dialog show no series rows to redraw; the series screen reads the store when it opens.
 */
public final class SeriesRemoveSource implements ActionListener {

    public static final SeriesRemoveSource INSTANCE = new SeriesRemoveSource();

    private SeriesRemoveSource() {
    }

    @Override
    public void onRefresh() {
        // No series rows to redraw (see the class comment).
    }
}
