package app.ui.fragments;

import dialogs.MessageDialog;

/**
 * Holds the fragment that showed the success message, for use by the dialog's callback.
 */
public final class DialogCallback implements MessageDialog.Callback {
    public final AddPlaylistFragment playlistFragment;

    public DialogCallback(AddPlaylistFragment playlistFragment) {
        this.playlistFragment = playlistFragment;
    }

}
