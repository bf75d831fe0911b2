/*
 * Consumes LEFT and RIGHT presses that GridLoop turns into a wrap while loop is on. Any other key,
 * a key release, or a move that stays inside the grid reaches HorizontalGridView unchanged. In a
 * horizontal grid a line is a column of numRows items, so the row count is kept for GridLoop.
 */
package com.lanverex.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.HorizontalGridView;

/**
 * Leanback horizontal grid whose focus can wrap around: with looping on, RIGHT on the last column
 * goes to the first column and LEFT on the first column goes to the last, in the same row.
 */
public class LiveHorizontalGridView extends HorizontalGridView {

    /** Whether focus wraps around at the left and right ends. */
    public boolean loop;

    /** Rows last set with setNumRows (leanback keeps no getter for it). */
    private int numRows = 1;

    public LiveHorizontalGridView(Context context) {
        super(context);
    }

    public LiveHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Turns the focus wrap-around on or off. */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public void setNumRows(int numRows) {
        super.setNumRows(numRows);
        this.numRows = numRows;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (loop && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            // RIGHT is the forward direction; returning true stops the grid from also moving
            // focus.
            if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                    && GridLoop.wrapFocus(this, keyCode == KeyEvent.KEYCODE_DPAD_RIGHT, numRows)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
