/*
 * Finds where focus should land when a key would leave a leanback grid past its first or last
 * line, and moves the selection there. wrapFocus derives items per line from the layout manager,
 * finds the focused item's line and picks the same place in the line at the other end. It returns
 * true only when it moved focus, so the calling view can consume the key, and moveTo selects the
 * target in the way the current layout manager supports.
 */
package com.lanverex.player.view;

import android.view.View;

import androidx.leanback.widget.BaseGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Focus wrap-around shared by the looping grids: from the last line of items to the first and
 * back, keeping the item's place within its line. A line is a row of a vertical grid or a column
 * of a horizontal one; with n items per line, item p sits in line p / n at place p % n.
 */
final class GridLoop {

    private GridLoop() {
    }

    /**
     * Moves focus across the end of the grid when the key would leave it: forward from the last
     * line goes to the first, backward from the first line goes to the last. Returns false (and
     * does nothing) when the move stays inside the grid, so the grid handles it as usual.
     *
     * @param leanbackItemsPerLine items per line set on the grid, used while the grid keeps its
     *                             own leanback layout manager
     */
    static boolean wrapFocus(BaseGridView grid, boolean forward, int leanbackItemsPerLine) {
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        View focused = grid.getFocusedChild();
        if (adapter == null || focused == null) {
            return false;
        }
        int count = adapter.getItemCount();
        int position = grid.getChildAdapterPosition(focused);
        if (count == 0 || position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = grid.getLayoutManager();
        int perLine;
        // GridLayoutManager extends LinearLayoutManager, so it must be tested first or every grid
        // would count as one item per line.
        if (layoutManager instanceof GridLayoutManager) {
            perLine = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof LinearLayoutManager) {
            perLine = 1;
        } else {
            // Math.max keeps a zero or negative count from reaching the divisions below.
            perLine = Math.max(1, leanbackItemsPerLine);
        }
        int line = position / perLine;
        int lastLine = (count - 1) / perLine;
        int target;
        if (forward && line == lastLine) {
            target = position % perLine;
        } else if (!forward && line == 0) {
            // Example: with 10 items, 3 per line and item 2 focused, lastLine is 3 and 3*3+2 is
            // 11, which is clamped to 9 because the last line holds only item 9.
            target = Math.min(lastLine * perLine + position % perLine, count - 1);
        } else {
            return false;
        }
        // With a single line, such as one item, the target is the focused item itself; returning
        // false leaves the key to the grid.
        if (target == position) {
            return false;
        }
        // A GridLayoutManager also passes this instanceof test, so it takes the scroll-then-focus
        // path as well.
        moveTo(grid, target, layoutManager instanceof LinearLayoutManager);
        return true;
    }

    /**
     * Selects and focuses the target item. The leanback layout manager does both in
     * setSelectedPosition; a plain RecyclerView layout manager (set by the screens off TV) only
     * scrolls, so the item's view is focused once it is laid out.
     */
    private static void moveTo(BaseGridView grid, int target, boolean plainLayoutManager) {
        if (!plainLayoutManager) {
            grid.setSelectedPosition(target);
            return;
        }
        grid.scrollToPosition(target);
        // The target's view may not exist until the scroll is laid out, so the focus request is
        // posted; if no holder is bound by then, focus stays where it was.
        grid.post(() -> {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(target);
            if (holder != null) {
                holder.itemView.requestFocus();
            }
        });
    }
}
