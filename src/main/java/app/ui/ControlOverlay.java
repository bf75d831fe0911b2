/*
 * Holds the three faded control views of a player overlay and forwards overflow-button clicks to
 * the subclass's onOverflowButtonClick.
 */
package app.ui;

import android.view.View;

/** Mirrors ExoPlayer UI's StyledPlayerControlViewLayoutManager: the faded control parts and the overflow button click. */
public abstract class ControlOverlay {
    /** Controls background (controlsBackground). */
    public View controlsBackground;
    /** Centre controls (centerControls). */
    public View centerControls;
    /** Minimal controls (minimalControls). */
    public View minimalControls;

    /** Click on an overflow button: passes it to the overlay's onOverflowButtonClick. */
    public static void onViewClicked(ControlOverlay overlay, View view) {
        // Passes the click straight through with no check; a null overlay throws
        // NullPointerException here.
        overlay.onOverflowButtonClick(view);
    }

    /** Shows or hides the overflow controls for the clicked button. */
    public abstract void onOverflowButtonClick(View view);
}
