/*
 * Makes a re-pick of the already selected item reach the screen's listener.
 * setOnItemSelectedListener installs a wrapper that counts each selection Spinner delivers. Both
 * setSelection overloads note whether the position is unchanged, and the count, before calling
 * Spinner. reportIfSilent then calls the listener itself only when the position was unchanged and
 * the count did not move. The count is what keeps one pick from being reported twice.
 */
package com.lanverex.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner that reports a pick even when the picked item is the one already selected (a plain
 * Spinner stays silent then), so choosing the current sort order again re-applies it.
 */
public class CustomSpinner extends AppCompatSpinner {

    /** The listener the screen set; the spinner itself holds a counting wrapper of it. */
    private OnItemSelectedListener listener;

    /** Selections delivered to the listener so far, to know whether the spinner reported one. */
    private int deliveries;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
        // Passing null installs no wrapper, so nothing is counted, and reportIfSilent skips the
        // call because listener is null.
        super.setOnItemSelectedListener(listener == null ? null : new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                deliveries++;
                CustomSpinner.this.listener.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                CustomSpinner.this.listener.onNothingSelected(parent);
            }
        });
    }

    /** The drop-down and dialog pickers select through here. */
    @Override
    public void setSelection(int position) {
        // Checked before super.setSelection moves the selection; afterwards the position would
        // always match.
        boolean same = position == getSelectedItemPosition();
        int before = deliveries;
        super.setSelection(position);
        reportIfSilent(same, before, position);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean same = position == getSelectedItemPosition();
        int before = deliveries;
        super.setSelection(position, animate);
        reportIfSilent(same, before, position);
    }

    /**
     * Calls the listener for a re-selected item, as Spinner does for a changed one, unless the
     * spinner already reported this selection itself.
     */
    private void reportIfSilent(boolean same, int deliveriesBefore, int position) {
        // Example: item 2 is selected and 2 is picked again; Spinner does not call the wrapper, so
        // deliveries still equals deliveriesBefore and the listener hears it here once. Picking 3
        // makes same false, and Spinner alone reports it.
        if (same && listener != null && deliveries == deliveriesBefore) {
            deliveries++;
            listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
