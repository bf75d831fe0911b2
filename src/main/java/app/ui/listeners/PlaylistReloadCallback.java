/*
 * After a playlist is added, clears fromHome, closes the add dialog and reloads the saved playlist
 * list from storage into both the activity and its adapter.
 */
package app.ui.listeners;

import app.ui.fragments.AddPlaylistFragment;
import com.lanverex.player.activities.ChangePlaylistActivity;
import com.lanverex.player.models.AppInfoModel;

import java.util.List;

public final class PlaylistReloadCallback implements AddPlaylistFragment.PlaylistAddedListener
{
    public final ChangePlaylistActivity activity;
    
    public PlaylistReloadCallback(final ChangePlaylistActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onPlaylistAdded() {
        this.activity.fromHome = false;
        this.activity.dialog.dismiss();
        final AppInfoModel appInfo = this.activity.storage.getAppInfo();
        this.activity.appInfo = appInfo;
        final List<AppInfoModel.UrlModel> urlList = appInfo.getResult();
        this.activity.urlList = urlList;
        this.activity.playlistAdapter.updateUrls(urlList);
    }
}
