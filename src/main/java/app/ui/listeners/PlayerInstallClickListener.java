/*
 * Dialog click handler that opens the store listing of an external video player. It can be used
 * from the movie screen or the series info screen. kind decides which activity type host is cast
 * to, and choice decides which listing is opened. Both branches build the same ACTION_VIEW intent
 * and start it from that activity.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanverex.player.activities.MovieActivity;
import com.lanverex.player.activities.SeriesInfoActivity;

import androidx.appcompat.app.AppCompatActivity;

public final class PlayerInstallClickListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity host;
    /**
     * Values 1 and 2 each select one store listing, as mapped in onClick.
     */
    public final int choice;
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Both targets are opened as ACTION_VIEW URIs, so the system picks the app that handles
        // them.
        String mxPlayerStoreUrl = "https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad";
        String vlcStoreUrl = "https://play.google.com/store/apps/details?id=org.videolan.vlc&hl=en_US";

        Intent intent = null;
        switch (kind) {
            case 0: {
                // Kind 0 needs a MovieActivity host; any other host throws ClassCastException.
                MovieActivity activity = (MovieActivity) host;
                // Choice 1 opens the vlcStoreUrl listing and choice 2 the mxPlayerStoreUrl
                // listing.
                if (choice == 1) {
                    intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(vlcStoreUrl));
                } else if (choice == 2) {
                    intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(mxPlayerStoreUrl));
                }
                activity.startActivity(intent);
                return;
            }
            default: {
                // Any non-zero kind needs a SeriesInfoActivity host; its choice mapping is the
                // same as for kind 0.
                SeriesInfoActivity activity = (SeriesInfoActivity) host;
                if (choice == 1) {
                    intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(vlcStoreUrl));
                } else if (choice == 2) {
                    intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(mxPlayerStoreUrl));
                }
                activity.startActivity(intent);
                return;
            }
        }
    }

    public PlayerInstallClickListener(AppCompatActivity activity, int choice, int kind) {
        this.kind = kind;
        this.host = activity;
        this.choice = choice;
    }
}
