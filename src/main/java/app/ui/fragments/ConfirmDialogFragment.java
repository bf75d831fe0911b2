package app.ui.fragments;

import androidx.fragment.app.DialogFragment;

/**
 * The dialog type ClickActionListener's default kind dismisses. No screen creates one; the type
 * exists so that branch names a real dialog.
 */
public class ConfirmDialogFragment extends DialogFragment {
}
