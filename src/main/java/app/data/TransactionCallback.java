/*
 * Success callback of a Realm asynchronous write: saves favourite channel names when mode is 0,
 * then always calls the listener.
 */
package app.data;

import io.realm.Realm;

/**
 * Runs after an asynchronous favourite write. Mode 0 (live channels) saves the favourite channel
 * names, which the playlist loader puts back after the next load; then the screen's listener
 * refreshes what shows the flag.
 */
public final class TransactionCallback implements Realm.Transaction.OnSuccess {

    public final ActionListener callback;
    public final int mode;

    public TransactionCallback(ActionListener callback, int mode) {
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void onSuccess() {
        // Other modes skip the save and only refresh; the names are read through ChannelRepository
        // after the commit, so they include the change.
        if (mode == 0) {
            new AccountSettings(Realm.getApplicationContext()).setFavoriteChannels(ChannelRepository.getInstance().getFavoriteChannels());
        }
        callback.onRefresh();
    }
}
