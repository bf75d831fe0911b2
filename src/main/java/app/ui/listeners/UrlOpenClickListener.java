/*
 * Click handler on the playlist change screen that opens the url given at construction with an
 * ACTION_VIEW intent, logging the error instead of failing when no app can handle it.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.lanverex.player.activities.ChangePlaylistActivity;

public final class UrlOpenClickListener implements View.OnClickListener {

    public final ChangePlaylistActivity activity;
    public final String url;

    public UrlOpenClickListener(ChangePlaylistActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Uri.parse does not validate url; with no app to handle the VIEW intent the click ends.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught; it goes to the debug log and the user sees
            // no message.
            Log.d("UrlOpenError:", String.valueOf(e));
        }
    }
}
