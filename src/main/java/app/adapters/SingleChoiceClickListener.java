/*
 * Click handler for a row of either LanguageAdapter (kind 0) or SingleChoiceAdapter (any other
 * kind). Both branches move the adapter's selected index to this row and ask RecyclerView to
 * rebind the previous and the new row, so their checked look follows. Only then do they call the
 * adapter's callback with the position and true. The adapter passed in must match kind, because it
 * is cast without a check.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One click handler for two single-choice adapters. kind selects which one and how the adapter is
 * cast.
 */
public final class SingleChoiceClickListener implements View.OnClickListener {
    // 0 for a LanguageAdapter item, otherwise a SingleChoiceAdapter item
    public final int kind;
    /**
     * Raw adapter type so one field can hold either adapter; onClick casts it by kind.
     */
    public final RecyclerView.Adapter adapter;
    public final int position;

    public SingleChoiceClickListener(RecyclerView.Adapter adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                LanguageAdapter languageAdapter = (LanguageAdapter)this.adapter;
                int position = this.position;
                int previous = languageAdapter.selectedPosition;
                // The new index is stored before either notify, so rebinding shows the old row
                // unchecked and the new row checked. Clicking the row that is already selected
                // notifies that row twice.
                languageAdapter.selectedPosition = position;
                languageAdapter.notifyItemChanged(previous);
                languageAdapter.notifyItemChanged(languageAdapter.selectedPosition);
                // Runs after both rows are refreshed, always with true.
                languageAdapter.listener.invoke(position, true);
                break;
            }
            default: {
                SingleChoiceAdapter singleChoiceAdapter = (SingleChoiceAdapter)this.adapter;
                int position = this.position;
                // Same store, redraw, call-back order as the language branch. Example: with
                // selectedIndex 2, a click on row 5 redraws rows 2 and 5, then onSelect gets (5,
                // true).
                int previous = singleChoiceAdapter.selectedIndex;
                singleChoiceAdapter.selectedIndex = position;
                singleChoiceAdapter.notifyItemChanged(previous);
                singleChoiceAdapter.notifyItemChanged(singleChoiceAdapter.selectedIndex);
                singleChoiceAdapter.onSelect.invoke(position, true);
                break;
            }
        }
    }
}
