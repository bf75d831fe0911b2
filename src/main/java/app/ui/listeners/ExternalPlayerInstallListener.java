/*
 * Dialog button handler on the movie info screen that opens the store page of the external player
 * chosen at construction, through an ACTION_VIEW intent.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanverex.player.activities.MovieInfoActivity;

public final class ExternalPlayerInstallListener implements DialogInterface.OnClickListener {

    public final MovieInfoActivity activity;
    /**
     * Fixed for the life of the listener; only the values 1 and 2 are handled by the switch below.
     */
    public final int playerChoice;

    public ExternalPlayerInstallListener(MovieInfoActivity activity, int playerChoice) {
        this.activity = activity;
        this.playerChoice = playerChoice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = null;
        // 1 = VLC, 2 = MX Player: open the store page of the chosen player
        switch (playerChoice) {
            case 1:
                intent = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc&hl=en_US"));
                break;
            case 2:
                intent = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad"));
                break;
        }
        // Runs whichever button of the dialog was pressed, since which is not read.
        activity.startActivity(intent);
    }
}
