/*
 * A stateless singleton ActionListener whose onRefresh does nothing. The private constructor
 * leaves INSTANCE as the only object.
 */
package app.events;

import app.data.ActionListener;

/**
 * Completion listener of the settings screen's "clear recent channels": ChannelRepository has
 * already saved the new (empty) recent list, and the settings screen shows no channel rows, so
 * there is nothing to redraw; the live screen reads the store when it opens.
 */
public final class RecentChannelCallback implements ActionListener {

    /**
     * Created when the class loads. Having no fields, it can be shared by every caller.
     */
    public static final RecentChannelCallback INSTANCE = new RecentChannelCallback();

    private RecentChannelCallback() {
    }

    @Override
    public void onRefresh() {
        // No channel rows to redraw (see the class comment).
    }
}
