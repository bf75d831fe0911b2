/*
 * Steers d-pad focus in a dialog toward its buttons, for either a plain Dialog or a
 * ClearHistoryFragment depending on kind. Each onKey call casts the stored target, and a true
 * return consumes the key while false hands it back to the dialog. Neither branch handles the back
 * key, so back always reaches the dialog's default handling.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import app.ui.fragments.ClearHistoryFragment;

/**
 * The target's type depends on kind. 0 means a Dialog and any other value a
 * ClearHistoryFragment. A mismatched pair throws ClassCastException on the first key.
 */
public final class DialogFocusKeyListener implements DialogInterface.OnKeyListener
{
    public final int kind;
    public final Object target;
    
    public DialogFocusKeyListener(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
        switch (this.kind) {
            default: {
                final ClearHistoryFragment clearHistoryFragment = (ClearHistoryFragment)this.target;
                // Only key-down is handled; every key-up returns false.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // D-pad left/right moves focus from the list to a button
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT: {
                            // Left and right move focus only while the history list holds it;
                            // elsewhere the press keeps its normal meaning.
                            if (!clearHistoryFragment.recyclerView.hasFocus()) {
                                return false;
                            }
                            clearHistoryFragment.cancelButton.requestFocus();
                            break;
                        }
                        case KeyEvent.KEYCODE_DPAD_LEFT: {
                            if (!clearHistoryFragment.recyclerView.hasFocus()) {
                                return false;
                            }
                            clearHistoryFragment.selectAllButton.requestFocus();
                            break;
                        }
                        default: {
                            return false;
                        }
                    }
                    // Consumed only after a button has taken focus.
                    return true;
                }
                return false;
            }
            case 0: {
                final Dialog dialog = (Dialog)this.target;
                final View currentFocus = dialog.getCurrentFocus();
                Log.d("currentFocus:", String.valueOf(currentFocus));
                // With a Button focused all keys pass through, so moving between the dialog
                // buttons works as usual.
                if (currentFocus instanceof Button) {
                    Log.d("Focus", "Currently focused on a Button");
                    return false;
                }
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                    // button1 is the positive button id; a null result lets the key fall through
                    // unconsumed.
                    final Button button = dialog.findViewById(android.R.id.button1);
                    if (button != null) {
                        button.requestFocus();
                        return true;
                    }
                }
                return false;
            }
        }
    }
}
