package app.ui.listeners;

import app.data.ActionListener;
import app.ui.fragments.PlayerChooserFragment;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.lanverex.player.activities.MoviePlayerActivity;

public final class AspectRatioListener implements ActionListener, PlayerChooserFragment.Listener
{
    public final MoviePlayerActivity activity;
    
    public AspectRatioListener(final MoviePlayerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onSelected(final int activeAspect) {
        this.activity.aspectRatioIndex = activeAspect;
        final float aspectRatio = 0.0f;
        float ratio;
        int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
        // Maps the chosen option to an aspect ratio and a resize mode
        switch (activeAspect) {
            // Any index not listed, 1 included, uses ratio 0 with RESIZE_MODE_FIT.
            default: {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
                ratio = aspectRatio;
                break;
            }
            // Ratios are width over height: 1.5 = 3/2, 1.6 = 16/10, 1.7777778 = 16/9, 1.3333334 =
            // 4/3. All use RESIZE_MODE_FIXED_HEIGHT.
            case 5: {
                ratio = 1.5f;
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
                break;
            }
            case 3: {
                ratio = 1.6f;
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
                break;
            }
            case 2: {
                ratio = 1.7777778f;
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
                break;
            }
            case 4: {
                ratio = 1.3333334f;
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
                break;
            }
            // Index 0 differs from the default only in resize mode: RESIZE_MODE_FILL instead of
            // RESIZE_MODE_FIT.
            case 0: {
                ratio = aspectRatio;
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL;
                break;
            }
        }
        this.activity.aspectRatioLayout.setAspectRatio(ratio);
        this.activity.playerView.setResizeMode(resizeMode);
    }
    
    @Override
    public final void onRefresh() {
        // The resume write is done: the repository's resume movies go into the settings.
        this.activity.saveResumeMovies();
    }
}
