/*
 * Treats a field as editable only when it has a key listener, so a field whose key listener was
 * set to null counts as read-only.
 */
package common;

import android.widget.EditText;

/** Mirrors Material's DropdownMenuEndIconDelegate.isEditable: a field with a key listener is editable. */
public final class EditTextUtils {

    public static boolean isEditable(EditText editText) {
        return editText.getKeyListener() != null;
    }
}
