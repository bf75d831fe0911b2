package app.ui.listeners;

import app.data.ActionListener;
import app.ui.fragments.PlayerChooserFragment;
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
        int resizeMode = 0;
        // Maps the chosen option to an aspect ratio and a resize mode
        switch (activeAspect) {
            // Any index not listed, 1 included, uses ratio 0 with resize mode 0.
            default: {
                resizeMode = 0;
                ratio = aspectRatio;
                break;
            }
            // Ratios are width over height: 1.5 = 3/2, 1.6 = 16/10, 1.7777778 = 16/9, 1.3333334 =
            // 4/3. All use resize mode 2.
            case 5: {
                ratio = 1.5f;
                resizeMode = 2;
                break;
            }
            case 3: {
                ratio = 1.6f;
                resizeMode = 2;
                break;
            }
            case 2: {
                ratio = 1.7777778f;
                resizeMode = 2;
                break;
            }
            case 4: {
                ratio = 1.3333334f;
                resizeMode = 2;
                break;
            }
            // Index 0 differs from the default only in resize mode: 3 instead of 0.
            case 0: {
                ratio = aspectRatio;
                resizeMode = 3;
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
