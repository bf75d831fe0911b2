package app.ui;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.Objects;

/**
 * Animator update listener whose target depends on {@code kind}.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    public final int kind;
    public final Object target;

    public AnimationUpdateListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Kind 0 needs target to be a com.google.android.exoplayer2.ui.ScrubberTimeBar. Every other
        // kind needs a ControlOverlay. A mismatched target throws ClassCastException.
        switch (kind){
            default:
                // Fades the overlay's views with the animated value.
                ControlOverlay overlay = (ControlOverlay) target;
                Objects.requireNonNull(overlay);
                // The animated value must be a Float. A null view is skipped, so the other views
                // still fade.
                float alpha = (float) valueAnimator.getAnimatedValue();
                View background = overlay.controlsBackground;
                if (background != null) {
                    background.setAlpha(alpha);
                }
                View center = overlay.centerControls;
                if (center != null) {
                    center.setAlpha(alpha);
                }
                View minimal = overlay.minimalControls;
                if (minimal !=  null) {
                    minimal.setAlpha(alpha);
                }
                break;
            case 0:
                com.google.android.exoplayer2.ui.ScrubberTimeBar animatedView = (com.google.android.exoplayer2.ui.ScrubberTimeBar) target;
                Objects.requireNonNull(animatedView);
                // scrubberScale is set before invalidate so that the redraw uses the new value.
                animatedView.scrubberScale = (float) valueAnimator.getAnimatedValue();
                animatedView.invalidate(animatedView.seekBounds);
                break;
        }
    }
}
