/*
 * Key handler for dialogs whose kind also fixes what target must be: a Dialog for 0, a
 * SubtitleSettingsFragment for 1, and a SecondSettingsFragment for any other value. Kind 0 moves
 * D-pad left and right presses onto the positive button when focus is not already on a Button. The
 * other kinds dismiss their fragment on BACK. Returning true consumes the key, and false leaves it
 * to the dialog's default handling.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import app.ui.fragments.SecondSettingsFragment;
import app.ui.fragments.SubtitleSettingsFragment;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final Object target;
    public final int kind;

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        switch (kind) {
            case 0:
                // A target that does not match the kind throws ClassCastException here, when a key
                // arrives, not at construction.
                Dialog dialog = (Dialog) target;
                View currentFocus = dialog.getCurrentFocus();
                Log.d("currentFocus:", String.valueOf(currentFocus));
                // When a Button already has focus, the method returns false, so default focus
                // movement between the buttons goes on.
                if (currentFocus instanceof Button) {
                    Log.d("Focus", "Currently focused on a Button");
                } else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                    View button = dialog.findViewById(android.R.id.button1);
                    // If the dialog has no android.R.id.button1 view, the key is not consumed.
                    if (button != null) {
                        button.requestFocus();
                        return true;
                    }
                }
                return false;
            case 1:
                DialogFragment subtitleFragment = (SubtitleSettingsFragment) target;
                // Only a key-down BACK press calls dismiss and is consumed. The matching
                // key-up is not consumed.
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                subtitleFragment.dismiss();
                return true;
            default:
                DialogFragment settingsFragment = (SecondSettingsFragment) target;
                // Same BACK handling as kind 1, for the other fragment type.
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                settingsFragment.dismiss();
                return true;
        }
    }

    public DialogKeyListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
