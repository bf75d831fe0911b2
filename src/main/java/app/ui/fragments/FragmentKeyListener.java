package app.ui.fragments;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

/**
 * One key listener for two dialogs. Kind 0 expects an AddPlaylistFragment and any other kind a
 * YesNoDialogFragment; a mismatch fails the cast.
 */
public final class FragmentKeyListener implements DialogInterface.OnKeyListener {
    public final int kind;
    public final DialogFragment fragment;

    public FragmentKeyListener(DialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (this.kind) {
            case 0:
                AddPlaylistFragment addPlaylistFragment = (AddPlaylistFragment) this.fragment;
                // Only key-down events are handled, so key-up always passes through.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                switch (event.getKeyCode()) {
                    // From either mode button, D-pad up moves focus to the back button, which has
                    // to be made focusable first.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (!addPlaylistFragment.m3uButton.hasFocus() && !addPlaylistFragment.xtreamButton.hasFocus()) {
                            return false;
                        }
                        addPlaylistFragment.backButton.setFocusable(true);
                        addPlaylistFragment.backButton.requestFocus();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (!addPlaylistFragment.backButton.hasFocus()) {
                            return false;
                        }
                        // D-pad down from back makes back unfocusable again and returns focus
                        // to the button for the current mode.
                        addPlaylistFragment.backButton.setFocusable(false);
                        (addPlaylistFragment.isXtream ? addPlaylistFragment.xtreamButton : addPlaylistFragment.m3uButton).requestFocus();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Left and right are consumed at the row edges, so focus cannot
                        // leave these views sideways.
                        return addPlaylistFragment.nameField.hasFocus() || addPlaylistFragment.usernameField.hasFocus() || addPlaylistFragment.addButton.hasFocus() || addPlaylistFragment.m3uButton.hasFocus();
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return addPlaylistFragment.urlField.hasFocus() || addPlaylistFragment.passwordField.hasFocus() || addPlaylistFragment.addButton.hasFocus() || addPlaylistFragment.xtreamButton.hasFocus();
                    default:
                        return false;
                }
            default:
                YesNoDialogFragment yesNoDialog = (YesNoDialogFragment) this.fragment;
                // Only key-down of back is consumed here; every other key passes through.
                if (event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                yesNoDialog.dismiss();
                return true;
        }
    }
}
