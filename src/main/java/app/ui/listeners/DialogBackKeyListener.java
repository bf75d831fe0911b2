/*
 * Passes key events from a dialog to one of three targets chosen by kind, handling mainly the back
 * key and left/right d-pad presses. The constructor stores target and kind unchanged. Each onKey
 * call casts the target again, so a mismatched pair fails on the first key, not at construction.
 * Returning true consumes the key; false lets the dialog's own key handling run.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import app.ui.fragments.HiddenCategoriesFragment;
import app.ui.fragments.ParentControlFragment;

/**
 * There are three targets chosen by kind. 0 is a Dialog, 1 a HiddenCategoriesFragment and any other
 * value a ParentControlFragment. A mismatched pair throws ClassCastException.
 */
public final class DialogBackKeyListener implements DialogInterface.OnKeyListener
{
    public final int kind;
    /**
     * Held as Object so one listener class can serve three unrelated types; its real type must
     * agree with kind.
     */
    public final Object target;
    
    public DialogBackKeyListener(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
        switch (this.kind) {
            default: {
                final ParentControlFragment parentControlFragment = (ParentControlFragment)this.target;
                // Back key closes the dialog
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes the back press, so the dialog does not also run its
                    // default back handling after the dismiss.
                    parentControlFragment.dismiss();
                    return true;
                }
                // Back key-up and every other key go on to the dialog unchanged.
                return false;
            }
            case 1: {
                final HiddenCategoriesFragment hideCategoriesFragment = (HiddenCategoriesFragment)this.target;
                // Only key-down events are handled; every key-up returns false.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back dismisses the fragment but returns false, so the dialog still
                        // receives the same event afterwards.
                        hideCategoriesFragment.dismiss();
                        return false;
                    }
                    // D-pad left/right moves focus from the list to a button
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT: {
                            // Right only moves focus while it is inside the category list; from
                            // the buttons the key keeps its normal focus search.
                            if (!hideCategoriesFragment.categoryList.hasFocus()) {
                                return false;
                            }
                            hideCategoriesFragment.cancelButton.requestFocus();
                            break;
                        }
                        case KeyEvent.KEYCODE_DPAD_LEFT: {
                            if (!hideCategoriesFragment.categoryList.hasFocus()) {
                                return false;
                            }
                            hideCategoriesFragment.selectAllButton.requestFocus();
                            break;
                        }
                        default: {
                            return false;
                        }
                    }
                    // Reached only after a button took focus, so the d-pad press is consumed.
                    return true;
                }
                return false;
            }
            case 0: {
                final Dialog dialog = (Dialog)this.target;
                // getCurrentFocus can be null, which logs as "null" and is not a Button, so that
                // case goes on to the d-pad check.
                final View currentFocus = dialog.getCurrentFocus();
                Log.d("currentFocus:", String.valueOf(currentFocus));
                // While a Button holds focus every key is passed on, so normal movement between
                // the dialog's buttons works.
                if (currentFocus instanceof Button) {
                    Log.d("Focus", "Currently focused on a Button");
                    return false;
                }
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                    // android.R.id.button1 is the positive button of an AlertDialog layout; when
                    // no such view exists findViewById gives null and the key falls through.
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
