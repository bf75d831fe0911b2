/*
 * Passes the success message's close event back to the playlist fragment that showed it.
 */
package app.ui.fragments;

import dialogs.MessageDialog;

/**
 * Holds the fragment that showed the success message, for use by the dialog's callback.
 */
public final class PlaylistSavedCallback implements MessageDialog.Callback {
    /**
     * Read only when the message closes, so the fragment's callback field must be set by then.
     */
    public final AddPlaylistFragment playlistFragment;

    public PlaylistSavedCallback(AddPlaylistFragment playlistFragment) {
        this.playlistFragment = playlistFragment;
    }

    /**
     * The success message was closed: the playlist is saved, so the fragment's listener closes the
     * add/edit dialog and reloads the playlist list.
     */
    @Override
    public void onClose() {
        playlistFragment.callback.onPlaylistAdded();
    }
}
