/*
 * A Runnable posted on a player activity's handler whose kind decides what target is. Kind 10
 * treats target as LiveActivity and runs the once-a-second countdown that ends by hiding the
 * control overlay; every other kind treats it as SeriesPlayerActivity and hides its forward image.
 * target and kind must agree, since the casts are unchecked and a mismatch throws
 * ClassCastException.
 */
package androidx.appcompat.widget;

import android.os.SystemClock;
import android.view.View;

import com.lanverex.player.activities.LiveActivity;
import com.lanverex.player.activities.SeriesPlayerActivity;

/**
 * Delayed UI steps of the players (app code, not appcompat's). kind 10: LiveActivity's
 * control-overlay countdown; kind 12: hides SeriesPlayerActivity's forward indicator.
 */
public final class PlayerDelayedStep implements Runnable {

    /**
     * Typed Object because it holds either activity, depending on kind.
     */
    public final Object target;
    public final int kind;

    public PlayerDelayedStep(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 10) {
            // One step a second: while hideDelay is 1 or more it is counted down and this runnable
            // (the activity's hideControlsRunnable) posted again; at 0 the overlay is hidden and
            // the next opening starts on the channel-change row, as after BACK.
            LiveActivity activity = (LiveActivity) target;
            if (activity.hideDelay < 1) {
                activity.controlLayout.setVisibility(View.GONE);
                activity.controlMode = 2;
            } else {
                activity.hideDelay--;
                activity.handler.postAtTime(activity.hideControlsRunnable, SystemClock.uptimeMillis() + 1000);
            }
        } else {
            // The forward indicator shown while seeking with the controls hidden.
            ((SeriesPlayerActivity) target).forwardImage.setVisibility(View.GONE);
        }
    }
}
