/*
 * Holds the two views a drop-down text field works with: the AutoCompleteTextView it edits and its
 * end icon button.
 */
package textfield;

import android.view.View;
import android.widget.AutoCompleteTextView;

/** Mirrors Material's DropdownMenuEndIconDelegate: its drop-down field and end icon (Material is not a dependency). */
public class DropdownMenuDelegate {
    public AutoCompleteTextView editText;
    public View iconButton;
}
