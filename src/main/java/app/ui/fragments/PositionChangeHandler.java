/*
 * Turns a row's selection change in a single-choice list into a result for the owning dialog,
 * choosing the dialog class by kind. Kind 0 treats the owner as a PlayerChooserFragment and any
 * other kind as a LiveSortFragment. A mismatched pair therefore fails with ClassCastException on
 * the first event.
 */
package app.ui.fragments;

import app.callbacks.IndexCallback;

import androidx.fragment.app.DialogFragment;

public final class PositionChangeHandler implements IndexCallback {
    public final int kind;
    public final DialogFragment owner;

    public PositionChangeHandler(DialogFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void invoke(Object position, Object selected) {
        switch (this.kind) {
            case 0: {
                PlayerChooserFragment fragment = (PlayerChooserFragment) this.owner;
                Integer index = (Integer) position;
                Boolean isSelected = (Boolean) selected;
                // Only a selection acts. It stores the index, passes it to the listener and then
                // calls dismiss. A deselection returns null with no effect.
                if (isSelected) {
                    int newIndex = fragment.selectedIndex = index;
                    fragment.listener.onSelected(newIndex);
                    fragment.dismiss();
                }
                return;
            }
            default: {
                // Follows the same steps as case 0: a selection stores the index in selectedIndex,
                // sends it to listener.onSelected and dismisses the dialog, while a deselection
                // does nothing.
                LiveSortFragment fragment = (LiveSortFragment) this.owner;
                Integer index = (Integer) position;
                Boolean isSelected = (Boolean) selected;
                if (isSelected) {
                    int newIndex = fragment.selectedIndex = index;
                    fragment.listener.onSelected(newIndex);
                    fragment.dismiss();
                }
                return;
            }
        }
    }
}
