/*
 * Consumes UP and DOWN presses that GridLoop turns into a wrap while loop is on. Any other key, a
 * key release, or a move that stays inside the grid reaches VerticalGridView unchanged. In a
 * vertical grid a line is a row of numColumns items, so the column count is kept for GridLoop.
 */
package com.lanverex.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.VerticalGridView;

/**
 * Leanback vertical grid whose focus can wrap around: with looping on, DOWN on the last row goes
 * to the first row and UP on the first row goes to the last, in the same column.
 */
public class LiveVerticalGridView extends VerticalGridView {

    /** Whether focus wraps around at the top and bottom. */
    public boolean loop;

    /** Columns last set with setNumColumns (leanback keeps no getter for it). */
    private int numColumns = 1;

    public LiveVerticalGridView(Context context) {
        super(context);
    }

    public LiveVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Turns the focus wrap-around on or off. */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        this.numColumns = numColumns;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (loop && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            // DOWN is the forward direction; returning true stops the grid from also moving focus.
            if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)
                    && GridLoop.wrapFocus(this, keyCode == KeyEvent.KEYCODE_DPAD_DOWN, numColumns)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
