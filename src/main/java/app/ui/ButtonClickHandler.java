/*
 * Routes a click to one of four actions chosen by kind, casting target to the class that action
 * needs. Kind 2 toggles the series clear-history dialog or shows a toast when there is no series
 * history. Kind 3 closes a ConnectFragment. Kind 4 checks a LockFragment PIN. Every other kind
 * runs Play Next on a PlaybackErrorDialogFragment.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.helpers.FragmentHelper;
import app.ui.fragments.ConnectFragment;
import app.ui.fragments.PlaybackErrorDialogFragment;
import app.ui.fragments.ClearHistoryFragment;
import app.ui.fragments.LockFragment;

import com.lanverex.player.activities.SeriesActivity;

/**
 * Click listener whose action depends on {@code kind}; target is cast to what that kind expects:
 * 2 SeriesActivity (clear series history), 3 ConnectFragment (back), 4 LockFragment (OK),
 * 5 PlaybackErrorDialogFragment (Play Next).
 */
public final class ButtonClickHandler implements View.OnClickListener {

    /**
     * Typed as Object, so a target that does not match its kind fails with ClassCastException when
     * the button is clicked, not when the handler is built.
     */
    public final Object target;
    public final int kind;

    public ButtonClickHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Kind 5 and any value not listed below, such as 1, both fall to default.
        switch (kind) {
            case 2: {
                // Same rule as the movie screen's clear-history button: the dialog opens only when
                // there is series history, and a second press closes the open dialog.
                SeriesActivity activity = (SeriesActivity) target;
                if (activity.sessionManager.getRecentSeries().size() > 0) {
                    FragmentManager fm = activity.getSupportFragmentManager();
                    // The same tag string is used for this lookup and for show below; changing
                    // only one of them would let the dialog stack instead of toggle.
                    Fragment existing = fm.findFragmentByTag("fragment_clear_history");
                    if (existing != null) {
                        FragmentHelper.removeExisting(fm.beginTransaction(), existing);
                    } else {
                        // Mode 2 is ClearHistoryFragment's series mode, so the dialog loads resume
                        // series.
                        ClearHistoryFragment.newInstance(activity, 2).show(fm, "fragment_clear_history");
                    }
                } else {
                    // The toast text comes from the activity's own word models, not from a fixed
                    // resource.
                    Toast.makeText(activity, activity.wordModels.getNo_recently_series(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 3:
                ((ConnectFragment) target).dismiss();
                break;
            case 4: {
                // An empty entry asks for the PIN, a match closes the dialog and unlocks, anything
                // else reports a wrong PIN and leaves the dialog open for another try.
                LockFragment fragment = (LockFragment) target;
                String entered = fragment.pinInput.getText().toString();
                if (entered.isEmpty()) {
                    fragment.listener.onPinEmpty();
                } else if (entered.equals(fragment.pin)) {
                    // Dismiss comes before onPinCorrect, so the listener runs after the dialog is
                    // already closing.
                    fragment.dismiss();
                    fragment.listener.onPinCorrect();
                } else {
                    fragment.listener.onPinIncorrect();
                }
                break;
            }
            default: {
                // Play Next: the prompt closes and the listener moves on to the next item.
                PlaybackErrorDialogFragment fragment = (PlaybackErrorDialogFragment) target;
                // Same order as a correct PIN: close the prompt first, then hand control to the
                // listener.
                fragment.dismiss();
                fragment.listener.onPlayNext();
                break;
            }
        }
    }
}
