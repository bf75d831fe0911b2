/*
 * On confirmation, reloads the current playlist. It shows progress, reads the saved playlist at
 * the stored position, sets the last update time to 0, and starts the login that fits the URL.
 * Cancel does nothing.
 */
package app.ui.listeners;

import android.view.View;

import com.lanverex.player.activities.HomeActivity;
import com.lanverex.player.models.AppInfoModel;

import app.ui.fragments.YesNoDialogFragment;

public final class ReloadPortalCallback implements YesNoDialogFragment.Listener
{
    public final HomeActivity activity;
    
    public ReloadPortalCallback(final HomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onOk() {
        this.activity.progressBar.setVisibility(View.VISIBLE);
        final int index = com.google.gson.internal.AppUtils.getPlaylistPosition(this.activity);
        final AppInfoModel appInfo = this.activity.prefs.getAppInfo();
        // An empty result list skips the reload and leaves the progress bar visible; otherwise
        // index must lie within the list.
        if (appInfo.getResult().size() > 0) {
            final AppInfoModel.UrlModel urlModel = appInfo.getResult().get(index);
            this.activity.prefs.setLastUpdateTime(0L);
            // The kind of URL decides how the playlist is loaded
            if (urlModel.getUrl().contains("username")) {
                this.activity.prefs.setM3u(false);
                this.activity.loginXtream(urlModel.getUrl(), this.activity.words);
            }
            else if (com.google.gson.internal.AppUtils.isPathPlaylistUrl(urlModel.getUrl())) {
                this.activity.prefs.setM3u(false);
                this.activity.loginXtreamPath(urlModel.getUrl(), this.activity.words);
            }
            else {
                this.activity.prefs.setM3u(true);
                this.activity.loginUrl(urlModel.getUrl(), this.activity.words);
            }
        }
    }
    
    @Override
    public final void onCancel() {
    }
}
