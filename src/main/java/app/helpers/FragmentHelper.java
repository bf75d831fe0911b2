/*
 * A static helper with a private constructor that closes a dialog fragment. It removes the
 * fragment in the caller's transaction and commits that transaction at once.
 */
package app.helpers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * The dialog toggle shared by the screens: when a dialog is already shown under its tag, a second
 * press of the same button closes it instead of stacking another copy.
 */
public final class FragmentHelper {

    private FragmentHelper() {
    }

    /**
     * Removes the shown dialog fragment and commits the transaction. Every caller builds the
     * transaction only for this call and returns right after it, so the commit must happen here
     * or the dialog would stay on screen. No back-stack entry is added: BACK must not bring the
     * closed dialog back.
     */
    public static void removeExisting(FragmentTransaction ft, Fragment f) {
        ft.remove(f);
        // A FragmentTransaction can be committed only once, so the caller must not commit ft again
        // after this.
        ft.commit();
    }
}
