/*
 * Carries three values from the click that opens the menu to the entry chosen in it. All three are
 * final, so each click needs a new instance, and the class declares no methods of its own.
 */
package connect;

import app.ui.fragments.ConnectFragment;

import com.lanverex.player.activities.ChangePlaylistActivity;
import com.lanverex.player.models.AppInfoModel;

/**
 * What the playlist connect menu acts on: the playlist screen, the picked playlist's position in the
 * grid and the playlist itself. DispatchListener kind 6 fills it when a playlist is clicked, and
 * CallbackAdapter kind 13 reads it when a menu entry is chosen.
 */
public final class PlaylistConnectListener implements ConnectFragment.Listener {

    public final ChangePlaylistActivity activity;
    public final int index;
    public final AppInfoModel.UrlModel playlist;

    public PlaylistConnectListener(ChangePlaylistActivity activity, int index, AppInfoModel.UrlModel playlist) {
        this.activity = activity;
        this.index = index;
        this.playlist = playlist;
    }
}
