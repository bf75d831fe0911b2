package app.ui.fragments;

import androidx.fragment.app.DialogFragment;

/**
 * The dialog type DialogKeyListener's last kind closes on BACK. No screen creates one; the type
 * exists so that branch names a real dialog, with the one constant the branch reads.
 */
public class SecondSettingsFragment extends DialogFragment {

    /** Constant read by DialogKeyListener alongside this type. */
    public static final int DEFAULT_VALUE = 0;
}
