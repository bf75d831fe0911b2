package app.ui.fragments;

import androidx.fragment.app.DialogFragment;

/**
 * The dialog type DialogKeyListener's last kind closes on BACK. No screen creates one; the type
 * exists so that branch names a real dialog.
 */
public class SecondSettingsFragment extends DialogFragment {
}
