package app.ui;

import android.view.View;

/**
 * Repositions the owner's popup when the anchor view changes its size.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final com.google.android.exoplayer2.ui.StyledControlView owner;

    public LayoutChangeListener(com.google.android.exoplayer2.ui.StyledControlView owner) {
        this.owner = owner;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change in width or height reacts. A move that keeps the same size does nothing,
        // and nothing happens unless settingsWindow is showing.
        if ((right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)
                && owner.settingsWindow.isShowing()) {
            owner.updateSettingsWindowSize();
            // Example: owner width 1920, settingsWindow width 400 and settingsWindowMargin 16 give
            // xoff 1504. A settingsWindow height of 300 gives yoff -316.
            int xoff =
                    owner.getWidth()
                            - owner.settingsWindow.getWidth()
                            - owner.settingsWindowMargin;
            int yoff =
                    -owner.settingsWindow.getHeight()
                            - owner.settingsWindowMargin;
            owner.settingsWindow.update(view, xoff, yoff, -1, -1);
        }
    }
}
