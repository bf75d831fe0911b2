/*
 * Two constants share one empty onRefresh, so passing either to a ChannelRepository write ends the
 * callback there.
 */
package app.events;

import app.data.ActionListener;

/**
 * Completion listeners of the movie resume writes made by the settings screen's clear-history
 * dialog (ClearHistoryFragment): REMOVED for the rows cleared, ADDED for the rows put back.
 * The settings screen shows no movie rows, so neither has anything to redraw; the movie screens
 * read the store again when they open.
 */
public enum MovieResumeListener implements ActionListener {
    /**
     * The constants carry no state; the choice only labels the call.
     */
    ADDED,
    REMOVED;

    @Override
    public void onRefresh() {
        // Nothing on the settings screen shows movie rows (see the class comment).
    }
}
